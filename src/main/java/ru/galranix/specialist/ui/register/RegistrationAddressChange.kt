/*
 * Forwards each text change to the view model, keyed registrationAddress, wrapped as
 * RegistrationAddressEdit.
 */
package ru.galranix.specialist.ui.register

class RegistrationAddressChange(private val vm: RegisterViewModel) : (String) -> Unit {
    override fun invoke(v: String) = vm.edit("registrationAddress", RegistrationAddressEdit(v))
}
