/*
 * Stores a document in the pending-delete holder, and the clear and confirm actions set such
 * holders back to null.
 */
package ru.galranix.specialist.ui.documents

import androidx.compose.runtime.MutableState
import ru.galranix.specialist.data.remote.dto.DocumentDto

internal class SetToDeleteAction(
    private val toDelete: MutableState<DocumentDto?>,
) : (DocumentDto) -> Unit {
    override fun invoke(doc: DocumentDto) {
        toDelete.value = doc
    }
}
