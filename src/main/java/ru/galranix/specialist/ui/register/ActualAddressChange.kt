package ru.galranix.specialist.ui.register

/**
 * Passes the field key "actualAddress" along with the edit to the view model.
 */
class ActualAddressChange(private val vm: RegisterViewModel) : (String) -> Unit {
    override fun invoke(v: String) { vm.edit("actualAddress", ActualAddressEdit(v)) }
}
