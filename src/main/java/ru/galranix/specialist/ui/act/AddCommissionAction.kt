/*
 * Forwards each no-argument invocation to the view model's addCommission method.
 */
package ru.galranix.specialist.ui.act

internal class AddCommissionAction(
    private val vm: TechActViewModel
) : Function0<Unit> {
    override fun invoke() {
        vm.addCommission()
    }
}
