package ru.galranix.specialist.ui.documents

import androidx.compose.runtime.MutableState
import ru.galranix.specialist.BuildConfig
import ru.galranix.specialist.data.remote.dto.DocumentDto

/**
 * Opens an uploaded document: PDFs through the callback, other files by URL in place.
 */
internal class OpenDocumentAction(
    private val onOpenPdf: (String, String) -> Unit,
    private val slot: DocSlot,
    private val viewing: MutableState<String?>,
) : (DocumentDto) -> Unit {
    override fun invoke(d: DocumentDto) {
        // A document without filePath has nothing to open, so the click is ignored.
        val path = d.filePath ?: return
        // PDFs go to the PDF viewer; other files are shown in place by full URL
        if (d.isPdf) onOpenPdf("uploads/user-documents/$path", d.fileName ?: slot.label)
        else viewing.value = BuildConfig.API_BASE_URL + "uploads/user-documents/$path"
    }
}
