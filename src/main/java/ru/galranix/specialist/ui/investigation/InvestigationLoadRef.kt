package ru.galranix.specialist.ui.investigation

/**
 * Bound reference to load on the given view model.
 */
internal class InvestigationLoadRef(private val receiver: InvestigationViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.load();
    }
}
