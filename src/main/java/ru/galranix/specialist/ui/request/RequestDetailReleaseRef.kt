package ru.galranix.specialist.ui.request

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A bound reference to RequestDetailViewModel.release; the leading 0 is the arity, matching () ->
 * Unit.
 */
internal class RequestDetailReleaseRef(receiver: Any) : FunctionReferenceImpl(
    0, receiver, RequestDetailViewModel::class.java, "release", "release()V", 0,
), () -> Unit {
    override fun invoke() { (receiver as RequestDetailViewModel).release() }
}
