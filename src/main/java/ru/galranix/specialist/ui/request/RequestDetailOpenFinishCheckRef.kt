package ru.galranix.specialist.ui.request

/** Bound function reference на RequestDetailViewModel.openFinishCheck. */
internal class RequestDetailOpenFinishCheckRef(private val receiver: Any) : () -> Unit {
    override fun invoke() { (receiver as RequestDetailViewModel).openFinishCheck() }
}
