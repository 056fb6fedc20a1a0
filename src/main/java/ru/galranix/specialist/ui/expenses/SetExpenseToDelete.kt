/*
 * Callback bound to one expense when it is built: invoking it passes that expense and the shared
 * toDeleteState to setExpenseToDelete, where ClearExpenseToDelete passes null.
 */
package ru.galranix.specialist.ui.expenses

import androidx.compose.runtime.MutableState
import ru.galranix.specialist.domain.Expense

internal class SetExpenseToDelete(
    private val expense: Expense,
    private val toDeleteState: MutableState<Expense?>,
) : () -> Unit {
    override fun invoke() {
        setExpenseToDelete(toDeleteState, expense)
    }
}
