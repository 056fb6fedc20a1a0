package ru.galranix.specialist.ui.request

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function reference на RequestDetailViewModel.openFinishCheck. */
internal class RequestDetailOpenFinishCheckRef(receiver: Any) : FunctionReferenceImpl(
    0, receiver, RequestDetailViewModel::class.java, "openFinishCheck", "openFinishCheck()V", 0,
), () -> Unit {
    /**
     * The arity 0 and "openFinishCheck()V" describe this argument-free call on the bound receiver.
     */
    override fun invoke() { (receiver as RequestDetailViewModel).openFinishCheck() }
}
