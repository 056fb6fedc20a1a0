/*
 * Binds one commission index; each call asks the view model to remove that member.
 */
package ru.galranix.specialist.ui.act

internal class CommissionRemoveAction(
    private val vm: TechActViewModel,
    private val index: Int
) : Function0<Unit> {
    override fun invoke() {
        vm.removeCommission(index)
    }
}
