/*
 * Holds one immutable expenses-screen snapshot; ExpensesViewModel replaces it via copy(), and
 * defaults mean the first load is still running.
 */
package ru.galranix.specialist.ui.expenses

import ru.galranix.specialist.domain.Expense

data class ExpensesUiState(
  val loading: Boolean = true,
  val expenses: List<Expense> = emptyList(),
  val confirmed: Double = 0.0,
  val pending: Double = 0.0,
  val loadError: String? = null,
  val form: ExpenseForm = ExpenseForm(),
  val deletingId: String? = null,
  val error: String? = null,
  val notice: String? = null,
)
