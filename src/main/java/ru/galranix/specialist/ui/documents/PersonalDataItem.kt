/*
 * Shows the personal data card as a lazy list item, reading fields and missing entries from the
 * current UI state and sending edits and saves to the view model.
 */
package ru.galranix.specialist.ui.documents

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class PersonalDataItem(
    private val vm: DocumentsViewModel,
    private val state: State<DocumentsUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = PersonalDataCard(
        state.value.fields,
        state.value.missing,
        EditFieldsAction(vm),
        { SaveFieldsSlot(vm, state)() },
    )
}
