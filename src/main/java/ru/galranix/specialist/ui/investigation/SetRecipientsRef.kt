package ru.galranix.specialist.ui.investigation

/**
 * The cast fails at call time if the receiver is not an InvestigationViewModel.
 */
internal class SetRecipientsRef(private val receiver: Any) : Function1<String, Unit> {
    override fun invoke(recipients: String) {
        (this.receiver as InvestigationViewModel).setRecipients(recipients);
    }
}
