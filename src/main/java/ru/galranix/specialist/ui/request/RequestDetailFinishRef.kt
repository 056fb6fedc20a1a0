package ru.galranix.specialist.ui.request

/** Bound function reference на RequestDetailViewModel.finish. */
internal class RequestDetailFinishRef(private val receiver: RequestDetailViewModel) : () -> Unit {
    override fun invoke() { receiver.finish() }
}
