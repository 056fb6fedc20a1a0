/*
 * Cancels a pending delete by setting to null the holder that names the document awaiting
 * confirmation.
 */
package ru.galranix.specialist.ui.documents

import androidx.compose.runtime.MutableState
import ru.galranix.specialist.data.remote.dto.DocumentDto

internal class ClearToDeleteAction(
    private val toDelete: MutableState<DocumentDto?>,
) : () -> Unit {
    override fun invoke() {
        toDelete.value = null
    }
}
