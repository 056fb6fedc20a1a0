/*
 * Binds a row's document to the delete handler as a no-argument callback.
 */
package ru.galranix.specialist.ui.documents

import ru.galranix.specialist.data.remote.dto.DocumentDto

internal class DocumentRowDeleteAction(
    private val onDelete: (DocumentDto) -> Unit,
    private val doc: DocumentDto,
) : () -> Unit {
    override fun invoke() = onDelete(doc)
}
