/*
 * Stores each typed last name in the form state, labelled "lastName".
 */
package ru.galranix.specialist.ui.register

internal class LastNameChange(val vm: RegisterViewModel) : (String) -> Unit {
    override fun invoke(v: String) = vm.edit("lastName") { copy(lastName = v) }
}
