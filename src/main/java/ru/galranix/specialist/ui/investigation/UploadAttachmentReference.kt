package ru.galranix.specialist.ui.investigation

/**
 * Bound reference for uploads; the arguments go through unchanged in the order Uri, then String.
 */
internal class UploadAttachmentReference(private val receiver: kotlin.Any?) : (android.net.Uri, String) -> kotlin.Unit {

    override fun invoke(p1: android.net.Uri, p2: String) {
        (receiver as ru.galranix.specialist.ui.investigation.InvestigationViewModel).uploadAttachment(p1, p2)
    }
}
