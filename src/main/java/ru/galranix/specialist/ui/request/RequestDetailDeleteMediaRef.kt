/*
 * Holds one view model and passes each media id unchanged to its deleteMedia.
 */
package ru.galranix.specialist.ui.request

/** Bound function reference на RequestDetailViewModel.deleteMedia. */
internal class RequestDetailDeleteMediaRef(private val receiver: RequestDetailViewModel) : (String) -> Unit {
    override fun invoke(mediaId: String) { receiver.deleteMedia(mediaId) }
}
