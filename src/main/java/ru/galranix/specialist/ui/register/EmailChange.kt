/*
 * Stores each typed email in the view model's form state, labelled "email".
 */
package ru.galranix.specialist.ui.register

internal class EmailChange(val vm: RegisterViewModel) : (String) -> Unit {
    override fun invoke(v: String) = vm.edit("email") { copy(email = v) }
}
