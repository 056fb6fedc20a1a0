/*
 * Forwards each call to the view model's load overload that takes no argument.
 */
package ru.galranix.specialist.ui.act

internal class LoadAction(
    private val vm: TechActViewModel
) : Function0<Unit> {
    override fun invoke() {
        vm.load()
    }
}
