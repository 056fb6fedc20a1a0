/*
 * Binds a row's document to the open handler as a no-argument callback.
 */
package ru.galranix.specialist.ui.documents

import ru.galranix.specialist.data.remote.dto.DocumentDto

internal class DocumentRowOpenAction(
    private val onOpen: (DocumentDto) -> Unit,
    private val doc: DocumentDto,
) : () -> Unit {
    override fun invoke() = onOpen(doc)
}
