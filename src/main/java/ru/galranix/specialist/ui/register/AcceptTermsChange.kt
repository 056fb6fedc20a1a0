/*
 * Forwards each checkbox change to the view model, keyed acceptTerms, wrapped as AcceptTermsEdit.
 */
package ru.galranix.specialist.ui.register

class AcceptTermsChange(private val vm: RegisterViewModel) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = vm.edit("acceptTerms", AcceptTermsEdit(checked))
}
