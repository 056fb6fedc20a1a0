package ru.galranix.specialist.ui.request

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A bound reference to RequestDetailViewModel.claim; the leading 0 is the arity, matching () ->
 * Unit.
 */
internal class RequestDetailClaimRef(receiver: Any) : FunctionReferenceImpl(
    0, receiver, RequestDetailViewModel::class.java, "claim", "claim()V", 0,
), () -> Unit {
    override fun invoke() { (receiver as RequestDetailViewModel).claim() }
}
