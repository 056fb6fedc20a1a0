/*
 * Draws the save button from the current UI state and wires its action to the view model's
 * saveFields.
 */
package ru.galranix.specialist.ui.documents

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class SaveFieldsSlot(
    private val vm: DocumentsViewModel,
    private val state: State<DocumentsUiState>,
) {
    @Composable
    operator fun invoke() = SaveFieldsButton(state.value, SaveFieldsAction(vm))
}
