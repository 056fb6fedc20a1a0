package ru.galranix.specialist.ui.investigation

/**
 * Bound reference to save on the given view model; cast fails on other receivers.
 */
internal class SaveReference(private val receiver: kotlin.Any?) : () -> kotlin.Unit {

    override fun invoke() {
        (receiver as ru.galranix.specialist.ui.investigation.InvestigationViewModel).save()
    }
}
