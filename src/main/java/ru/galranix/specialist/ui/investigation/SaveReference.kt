package ru.galranix.specialist.ui.investigation

/**
 * Bound reference to save on the given view model.
 */
internal class SaveReference(private val receiver: InvestigationViewModel) : () -> kotlin.Unit {

    override fun invoke() {
        receiver.save()
    }
}
