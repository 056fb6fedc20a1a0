/*
 * Builds a form copy with only acceptTerms replaced by the captured flag.
 */
package ru.galranix.specialist.ui.register

class AcceptTermsEdit(private val checked: Boolean) : (RegisterForm) -> RegisterForm {
    override fun invoke(f: RegisterForm) = f.copy(acceptTerms = checked)
}
