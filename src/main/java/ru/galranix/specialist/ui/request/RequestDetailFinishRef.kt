package ru.galranix.specialist.ui.request

/** Bound function reference на RequestDetailViewModel.finish. */
internal class RequestDetailFinishRef(private val receiver: Any) : () -> Unit {
    /**
     * The cast to RequestDetailViewModel throws ClassCastException if the receiver passed in is of
     * any other type.
     */
    override fun invoke() { (receiver as RequestDetailViewModel).finish() }
}
