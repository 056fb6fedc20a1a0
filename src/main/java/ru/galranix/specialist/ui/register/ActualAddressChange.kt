package ru.galranix.specialist.ui.register

/**
 * Passes the field key "actualAddress" along with the edit to the view model.
 */
class ActualAddressChange(private val vm: RegisterViewModel) : (String) -> Unit {
    override fun invoke(v: String) { vm.edit("actualAddress", ActualAddressEdit(v)) }
}

/**
 * The "same address" checkbox. Sends its state under the key "actualAddress", the field it hides,
 * so that field's error goes with it.
 */
class SameAddressChange(private val vm: RegisterViewModel) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = vm.edit("actualAddress", SameAddressEdit(checked))
}
