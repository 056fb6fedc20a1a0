package ru.galranix.specialist.ui.request

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A bound reference to RequestDetailViewModel.closeFinishCheck that takes no arguments, so the
 * receiver must be a RequestDetailViewModel.
 */
internal class RequestDetailCloseFinishCheckRef(receiver: Any) : FunctionReferenceImpl(
    0, receiver, RequestDetailViewModel::class.java, "closeFinishCheck", "closeFinishCheck()V", 0,
), () -> Unit {
    override fun invoke() { (receiver as RequestDetailViewModel).closeFinishCheck() }
}
