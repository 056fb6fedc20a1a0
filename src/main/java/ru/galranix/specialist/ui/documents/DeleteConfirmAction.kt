/*
 * Confirms a pending delete by asking the view model to delete the captured document, then
 * clearing the pending-delete holder.
 */
package ru.galranix.specialist.ui.documents

import androidx.compose.runtime.MutableState
import ru.galranix.specialist.data.remote.dto.DocumentDto

internal class DeleteConfirmAction(
    private val vm: DocumentsViewModel,
    private val doc: DocumentDto,
    private val toDelete: MutableState<DocumentDto?>,
) : () -> Unit {
    override fun invoke() {
        vm.delete(doc)
        toDelete.value = null
    }
}
