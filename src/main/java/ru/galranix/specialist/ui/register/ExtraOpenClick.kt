/*
 * On click, passes the ToggleExtraOpen object to vm.update, with no field key.
 */
package ru.galranix.specialist.ui.register

class ExtraOpenClick(private val vm: RegisterViewModel) : () -> Unit {
    override fun invoke() { vm.update(ToggleExtraOpen) }
}
