package ru.galranix.specialist.ui.register

/**
 * Sends the checkbox state under the key "actualAddress", the same name as the form field.
 */
class ActualAddressChange(private val vm: RegisterViewModel) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = vm.edit("actualAddress", ActualAddressEdit(checked))
}
