/*
 * Forwards each no-argument invocation to the view model's save method.
 */
package ru.galranix.specialist.ui.act

internal class SaveAction(
    private val vm: TechActViewModel
) : Function0<Unit> {
    override fun invoke() {
        vm.save()
    }
}
