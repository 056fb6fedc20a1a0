/*
 * Renders the commission members from TechActState inside a column: a hint when the list is empty,
 * one editor per member, then an add button. Each editor gets update and remove callbacks bound to
 * its list position.
 */
package ru.galranix.specialist.ui.act

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.theme.tvDim

internal class CommissionSection(
    private val vm: TechActViewModel,
    private val state: State<TechActState>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        if (state.value.commission.isEmpty()) {
            Text("Добавьте хотя бы одного члена комиссии.", color = tvDim, style = MaterialTheme.typography.bodyMedium)
        }
        // Callbacks capture the index at composition; reading state.value here makes a changed
        // list recompose and rebind the positions.
        state.value.commission.forEachIndexed { idx, member ->
            CommissionEditor(member = member, onCommit = CommissionUpdateAction(vm, idx), onRemove = CommissionRemoveAction(vm, idx))
        }
        TvOutlineButton(text = "Добавить члена комиссии", onClick = AddCommissionAction(vm))
    }
}
