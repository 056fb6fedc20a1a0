/*
 * Stores each typed first name in the form state, labelled "firstName".
 */
package ru.galranix.specialist.ui.register

internal class FirstNameChange(val vm: RegisterViewModel) : (String) -> Unit {
    override fun invoke(v: String) = vm.edit("firstName") { copy(firstName = v) }
}
