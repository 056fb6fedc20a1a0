/*
 * Removes the commission member at the captured index through the view model.
 */
package ru.galranix.specialist.ui.investigation

internal class RemoveCommissionAction(
    private val vm: InvestigationViewModel,
    private val index: Int,
) : () -> Unit {

    override fun invoke() {
        vm.removeCommission(index)
    }
}
