/*
 * Forwards each no-argument invocation to the view model's fillDemo method.
 */
package ru.galranix.specialist.ui.act

internal class FillDemoAction(
    private val vm: TechActViewModel
) : Function0<Unit> {
    override fun invoke() {
        vm.fillDemo()
    }
}
