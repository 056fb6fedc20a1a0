/*
 * Composes the commission section: a hint line, one editor row per member, and a button that adds
 * a member. Each row gets update and remove callbacks bound to its position, and every change goes
 * through the view model.
 */
package ru.galranix.specialist.ui.investigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.theme.tvDim

internal class CommissionSectionContent(
    private val vm: InvestigationViewModel,
    private val state: State<InvestigationUiState>,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text(
            text = "Подписи ставятся на всех бланках. Нужен хотя бы один член комиссии с ФИО.",
            color = tvDim,
            style = MaterialTheme.typography.labelSmall,
        )
        // The callbacks are rebuilt on each composition with the row's current index. For example,
        // after row 0 is removed, the former row 1 is bound to index 0.
        for ((index, member) in screenState(state).commission.withIndex()) {
            CommissionMemberEditor(
                member,
                CommissionMemberUpdateAction(vm, index),
                RemoveCommissionAction(vm, index),
            )
        }
        // The button only asks the view model to add a member and does not touch the list here.
        TvOutlineButton(
            "Добавить члена комиссии",
            AddCommissionReference(vm),
        )
    }
}
