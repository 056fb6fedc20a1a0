/*
 * Draws the red delete label for one document row.
 */
package ru.galranix.specialist.ui.documents

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.galranix.specialist.data.remote.dto.DocumentDto
import ru.galranix.specialist.ui.theme.tvRed

internal class DocumentRowDeleteLabel(
    private val deletingId: String?,
    private val doc: DocumentDto,
) {
    @Composable
    operator fun invoke(scope: RowScope) =
        Text(if (deletingId == doc.id) "Удаляем…" else "Удалить", color = tvRed)
}
