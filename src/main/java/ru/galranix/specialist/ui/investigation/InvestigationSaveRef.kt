package ru.galranix.specialist.ui.investigation

/**
 * Bound reference to save on the given view model.
 */
internal class InvestigationSaveRef(private val receiver: InvestigationViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.save();
    }
}
