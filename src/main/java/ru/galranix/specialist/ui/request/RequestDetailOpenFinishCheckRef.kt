/*
 * Takes no arguments; each call runs openFinishCheck on the view model fixed at construction.
 */
package ru.galranix.specialist.ui.request

/** Bound function reference на RequestDetailViewModel.openFinishCheck. */
internal class RequestDetailOpenFinishCheckRef(private val receiver: RequestDetailViewModel) : () -> Unit {
    override fun invoke() { receiver.openFinishCheck() }
}
