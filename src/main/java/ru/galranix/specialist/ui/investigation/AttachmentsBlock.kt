/*
 * Lists the captions of uploaded attachments, then offers a title field and a button that opens
 * the system content picker. The title lives in local remembered state and is read when the picker
 * returns, and nothing clears it after an upload. While uploading, the button is disabled and its
 * label changes.
 */
package ru.galranix.specialist.ui.investigation

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.theme.TvDim
import ru.galranix.specialist.ui.theme.TvText

/**
 * Документы расследования: список загруженных и загрузка нового — название, затем выбор файла.
 * [onUpload] получает выбранный файл и название.
 */
@Composable
internal fun AttachmentsBlock(
    attachments: List<InvAttachment>,
    uploading: Boolean,
    onUpload: (Uri, String) -> Unit,
) {
    var title by remember { mutableStateOf("") }
    // The title is read when the result arrives, so whatever is typed at that moment is sent. A
    // cancelled pick gives null, and no upload happens.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) onUpload(uri, title)
    }
    // With no attachments, a placeholder line appears, but the title field and the upload button
    // still follow.
    if (attachments.isEmpty()) {
        Text("Документов пока нет.", color = TvDim, style = MaterialTheme.typography.bodyMedium)
    }
    attachments.forEach { a ->
        Text("• ${a.caption}", color = TvText, style = MaterialTheme.typography.bodyMedium)
    }
    OutlinedTextField(
        value = title,
        onValueChange = { title = it },
        label = { Text("Название документа") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    TvOutlineButton(
        if (uploading) "Загрузка…" else "Выбрать файл и загрузить",
        { picker.launch("*/*") },
        enabled = !uploading,
    )
}
