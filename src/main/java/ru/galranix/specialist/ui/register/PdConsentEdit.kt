/*
 * Builds a form copy with only pdConsent replaced by the captured flag.
 */
package ru.galranix.specialist.ui.register

class PdConsentEdit(private val checked: Boolean) : (RegisterForm) -> RegisterForm {
    override fun invoke(f: RegisterForm) = f.copy(pdConsent = checked)
}
