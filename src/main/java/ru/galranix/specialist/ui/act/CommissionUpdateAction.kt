/*
 * Binds one commission index; each call passes the edited member to the view model's
 * updateCommission at that position.
 */
package ru.galranix.specialist.ui.act

import ru.galranix.specialist.data.remote.dto.CommissionMemberDto

internal class CommissionUpdateAction(
    private val vm: TechActViewModel,
    private val index: Int
) : Function1<CommissionMemberDto, Unit> {
    override fun invoke(it: CommissionMemberDto) {
        vm.updateCommission(index, it)
    }
}
