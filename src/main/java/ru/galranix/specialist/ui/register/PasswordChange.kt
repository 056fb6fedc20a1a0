/*
 * Stores each typed password in the form state, labelled "password".
 */
package ru.galranix.specialist.ui.register

internal class PasswordChange(val vm: RegisterViewModel) : (String) -> Unit {
    override fun invoke(v: String) = vm.edit("password") { copy(password = v) }
}
