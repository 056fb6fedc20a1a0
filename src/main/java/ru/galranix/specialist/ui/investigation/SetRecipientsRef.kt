package ru.galranix.specialist.ui.investigation

/**
 * Bound reference to setRecipients on the given view model.
 */
internal class SetRecipientsRef(private val receiver: InvestigationViewModel) : Function1<String, Unit> {
    override fun invoke(recipients: String) {
        receiver.setRecipients(recipients);
    }
}
