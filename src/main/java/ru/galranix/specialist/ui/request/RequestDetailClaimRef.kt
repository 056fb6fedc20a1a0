package ru.galranix.specialist.ui.request

/** A bound reference to RequestDetailViewModel.claim, as a () -> Unit. */
internal class RequestDetailClaimRef(private val receiver: RequestDetailViewModel) : () -> Unit {
    override fun invoke() { receiver.claim() }
}
