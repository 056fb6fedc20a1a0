/*
 * Holds one view model and forwards both strings to saveCaption.
 */
package ru.galranix.specialist.ui.request

/** Bound function reference на RequestDetailViewModel.saveCaption. */
internal class RequestDetailSaveCaptionRef(private val receiver: RequestDetailViewModel) : (String, String) -> Unit {
    /**
     * Order matters: id first, caption second.
     */
    override fun invoke(mediaId: String, caption: String) {
        receiver.saveCaption(mediaId, caption)
    }
}
