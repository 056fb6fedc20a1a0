package ru.galranix.specialist.ui.request

/** A bound reference to RequestDetailViewModel.release, as a () -> Unit. */
internal class RequestDetailReleaseRef(private val receiver: RequestDetailViewModel) : () -> Unit {
    override fun invoke() { receiver.release() }
}
