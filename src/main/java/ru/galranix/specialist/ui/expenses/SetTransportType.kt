/*
 * Adapts ExpensesViewModel.setType to a (TransportType) -> Unit callback, passing each chosen
 * transport type through unchanged.
 */
package ru.galranix.specialist.ui.expenses

import ru.galranix.specialist.domain.TransportType

internal class SetTransportType(
    private val viewModel: ExpensesViewModel,
) : (TransportType) -> Unit {
    override fun invoke(type: TransportType) = viewModel.setType(type)
}
