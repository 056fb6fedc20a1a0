/*
 * Forwards each checkbox change to the view model, keyed pdConsent, wrapped as PdConsentEdit.
 */
package ru.galranix.specialist.ui.register

class PdConsentChange(private val vm: RegisterViewModel) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = vm.edit("pdConsent", PdConsentEdit(checked))
}
