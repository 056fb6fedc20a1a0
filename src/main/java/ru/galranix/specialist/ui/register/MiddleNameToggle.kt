/*
 * Stores the no-middle-name flag, using the same "middleName" label as the name field.
 */
package ru.galranix.specialist.ui.register

internal class MiddleNameToggle(val vm: RegisterViewModel) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) = vm.edit("middleName") { copy(noMiddleName = it) }
}
