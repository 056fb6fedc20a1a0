package ru.galranix.specialist.ui.investigation

/**
 * Reference bound to the view model passed in.
 */
internal class AddCommissionReference(private val receiver: InvestigationViewModel) : () -> kotlin.Unit {

    override fun invoke() {
        receiver.addCommission()
    }
}
