package ru.galranix.specialist.ui.request

/**
 * A bound reference to RequestDetailViewModel.closeFinishCheck that takes no arguments.
 */
internal class RequestDetailCloseFinishCheckRef(private val receiver: RequestDetailViewModel) : () -> Unit {
    override fun invoke() { receiver.closeFinishCheck() }
}
