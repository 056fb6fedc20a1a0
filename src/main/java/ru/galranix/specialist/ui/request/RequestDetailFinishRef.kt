package ru.galranix.specialist.ui.request

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function reference на RequestDetailViewModel.finish. */
internal class RequestDetailFinishRef(receiver: Any) : FunctionReferenceImpl(
    0, receiver, RequestDetailViewModel::class.java, "finish", "finish()V", 0,
), () -> Unit {
    /**
     * The cast to RequestDetailViewModel throws ClassCastException if the receiver passed in is of
     * any other type.
     */
    override fun invoke() { (receiver as RequestDetailViewModel).finish() }
}
