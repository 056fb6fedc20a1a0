/*
 * Renders the investigation attachments block. It reads the attachments list and the uploading
 * flag through screenState from the shared UI state, and sends upload requests to the view model.
 */
package ru.galranix.specialist.ui.investigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class AttachmentsContent(
    private val vm: InvestigationViewModel,
    private val state: State<InvestigationUiState>,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        ru.galranix.specialist.ui.investigation.AttachmentsBlock(
            screenState(state).attachments,
            screenState(state).uploading,
            ru.galranix.specialist.ui.investigation.UploadAttachmentReference(vm),
        )
    }
}
