/*
 * Function object that hands each description string straight to ExpensesViewModel.setDescription.
 */
package ru.galranix.specialist.ui.expenses

internal class SetDescription(
    private val viewModel: ExpensesViewModel,
) : (String) -> Unit {
    override fun invoke(description: String) = viewModel.setDescription(description)
}
