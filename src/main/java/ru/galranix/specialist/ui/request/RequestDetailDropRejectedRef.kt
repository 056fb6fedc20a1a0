package ru.galranix.specialist.ui.request

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function reference на RequestDetailViewModel.dropRejected. */
internal class RequestDetailDropRejectedRef(receiver: Any) : FunctionReferenceImpl(
    1, receiver, RequestDetailViewModel::class.java, "dropRejected", "dropRejected(J)V", 0,
), (Long) -> Unit {
    /**
     * "(J)V" is the descriptor for a primitive long parameter, so it must match Long here.
     */
    override fun invoke(id: Long) { (receiver as RequestDetailViewModel).dropRejected(id) }
}
