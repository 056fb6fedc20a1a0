package ru.galranix.specialist.ui.request

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function reference на RequestDetailViewModel.deleteMedia. */
internal class RequestDetailDeleteMediaRef(receiver: Any) : FunctionReferenceImpl(
    1, receiver, RequestDetailViewModel::class.java, "deleteMedia", "deleteMedia(Ljava/lang/String;)V", 0,
), (String) -> Unit {
    /**
     * The arity 1 and "(Ljava/lang/String;)V" must stay in step with this single-String invoke.
     */
    override fun invoke(mediaId: String) { (receiver as RequestDetailViewModel).deleteMedia(mediaId) }
}
