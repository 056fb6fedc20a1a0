/*
 * Shows the save button for the current UI state, reading state.value so it recomposes on changes;
 * pressing it calls vm.saveFields.
 */
package ru.galranix.specialist.ui.documents

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** Элемент списка с кнопкой сохранения полей. */
internal class SaveFieldsItem(
    private val vm: DocumentsViewModel,
    private val state: State<DocumentsUiState>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        SaveFieldsButton(state.value, vm::saveFields)
    }
}
