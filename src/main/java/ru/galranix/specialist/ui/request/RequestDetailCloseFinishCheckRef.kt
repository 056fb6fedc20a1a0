package ru.galranix.specialist.ui.request

/**
 * A bound reference to RequestDetailViewModel.closeFinishCheck that takes no arguments, so the
 * receiver must be a RequestDetailViewModel.
 */
internal class RequestDetailCloseFinishCheckRef(private val receiver: Any) : () -> Unit {
    override fun invoke() { (receiver as RequestDetailViewModel).closeFinishCheck() }
}
