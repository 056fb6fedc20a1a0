package ru.galranix.specialist.ui.investigation

/**
 * Reference bound to the view model passed in; the receiver must be an InvestigationViewModel or
 * the cast throws.
 */
internal class AddCommissionReference(private val receiver: kotlin.Any?) : () -> kotlin.Unit {

    override fun invoke() {
        (receiver as ru.galranix.specialist.ui.investigation.InvestigationViewModel).addCommission()
    }
}
