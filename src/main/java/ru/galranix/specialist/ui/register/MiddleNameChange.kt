/*
 * Stores each typed middle name in the form state, labelled "middleName".
 */
package ru.galranix.specialist.ui.register

internal class MiddleNameChange(val vm: RegisterViewModel) : (String) -> Unit {
    override fun invoke(v: String) = vm.edit("middleName") { copy(middleName = v) }
}
