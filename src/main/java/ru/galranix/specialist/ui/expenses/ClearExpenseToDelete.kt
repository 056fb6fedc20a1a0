/*
 * No-argument callback that calls setExpenseToDelete with the shared toDeleteState and null, the
 * opposite of SetExpenseToDelete passing a real expense.
 */
package ru.galranix.specialist.ui.expenses

import androidx.compose.runtime.MutableState
import ru.galranix.specialist.domain.Expense

internal class ClearExpenseToDelete(
    private val toDeleteState: MutableState<Expense?>,
) : () -> Unit {
    override fun invoke() = setExpenseToDelete(toDeleteState, null)
}
