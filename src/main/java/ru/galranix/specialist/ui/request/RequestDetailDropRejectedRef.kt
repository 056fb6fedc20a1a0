/*
 * Holds one view model and passes each Long id unchanged to its dropRejected.
 */
package ru.galranix.specialist.ui.request

/** Bound function reference на RequestDetailViewModel.dropRejected. */
internal class RequestDetailDropRejectedRef(private val receiver: RequestDetailViewModel) : (Long) -> Unit {
    override fun invoke(id: Long) { receiver.dropRejected(id) }
}
