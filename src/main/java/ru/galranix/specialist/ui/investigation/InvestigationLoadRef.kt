package ru.galranix.specialist.ui.investigation

/**
 * Receiver is typed Any; invoke throws ClassCastException unless it is an InvestigationViewModel.
 */
internal class InvestigationLoadRef(private val receiver: Any) : Function0<Unit> {
    override fun invoke() {
        (this.receiver as InvestigationViewModel).load();
    }
}
