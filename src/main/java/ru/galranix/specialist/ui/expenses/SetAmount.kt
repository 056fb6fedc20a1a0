/*
 * Forwards a nullable amount to ExpensesViewModel.setAmount, passing null to the view model
 * unchanged.
 */
package ru.galranix.specialist.ui.expenses

internal class SetAmount(
    private val viewModel: ExpensesViewModel,
) : (Double?) -> Unit {
    override fun invoke(amount: Double?) = viewModel.setAmount(amount)
}
