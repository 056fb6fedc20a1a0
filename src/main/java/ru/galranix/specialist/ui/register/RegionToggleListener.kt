/*
 * Calls vm.toggleRegion with its fixed code on every change and ignores the checked flag.
 */
package ru.galranix.specialist.ui.register

class RegionToggleListener(private val vm: RegisterViewModel, private val code: String) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) { vm.toggleRegion(code) }
}
