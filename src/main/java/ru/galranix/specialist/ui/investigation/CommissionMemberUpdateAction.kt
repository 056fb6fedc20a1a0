/*
 * Forwards an edited commission member to the view model, together with the row index fixed at
 * construction.
 */
package ru.galranix.specialist.ui.investigation

internal class CommissionMemberUpdateAction(
    private val vm: InvestigationViewModel,
    private val index: Int,
) : (InvCommissionMember) -> Unit {

    override fun invoke(member: InvCommissionMember) {
        vm.updateCommission(index, member)
    }
}
