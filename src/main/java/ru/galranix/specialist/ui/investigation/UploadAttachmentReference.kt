/*
 * Forwards a chosen file URI and its title to the view model's uploadAttachment.
 */
package ru.galranix.specialist.ui.investigation

internal class UploadAttachmentReference(private val receiver: InvestigationViewModel) : (android.net.Uri, String) -> kotlin.Unit {

    override fun invoke(uri: android.net.Uri, title: String) {
        receiver.uploadAttachment(uri, title)
    }
}
