/*
 * Callback bound to one expense and the shared toDeleteState, which asks the view model to delete
 * that expense.
 */
package ru.galranix.specialist.ui.expenses

import androidx.compose.runtime.MutableState
import ru.galranix.specialist.domain.Expense

internal class DeleteExpenseAction(
    private val viewModel: ExpensesViewModel,
    private val expense: Expense,
    private val toDeleteState: MutableState<Expense?>,
) : () -> Unit {
    override fun invoke() {
        viewModel.delete(expense)
        // Runs only after viewModel.delete returns, so if delete throws, the state is not reset to
        // null.
        setExpenseToDelete(toDeleteState, null)
    }
}
