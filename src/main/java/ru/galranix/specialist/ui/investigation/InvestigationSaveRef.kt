package ru.galranix.specialist.ui.investigation

/**
 * Receiver must be an InvestigationViewModel, otherwise the cast in invoke throws.
 */
internal class InvestigationSaveRef(private val receiver: Any) : Function0<Unit> {
    override fun invoke() {
        (this.receiver as InvestigationViewModel).save();
    }
}
