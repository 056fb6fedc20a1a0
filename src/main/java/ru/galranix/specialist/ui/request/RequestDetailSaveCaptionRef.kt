package ru.galranix.specialist.ui.request

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function reference на RequestDetailViewModel.saveCaption. */
internal class RequestDetailSaveCaptionRef(receiver: Any) : FunctionReferenceImpl(
    2, receiver, RequestDetailViewModel::class.java, "saveCaption", "saveCaption(Ljava/lang/String;Ljava/lang/String;)V", 0,
), (String, String) -> Unit {
    /**
     * The arity 2 and the JVM signature passed above must match this two-String invoke.
     */
    override fun invoke(mediaId: String, caption: String) {
        (receiver as RequestDetailViewModel).saveCaption(mediaId, caption)
    }
}
