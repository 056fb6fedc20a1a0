/*
 * Copies the form with passportIssuedBy replaced by the raw text; no mask is applied.
 */
package ru.galranix.specialist.ui.register

class PassportIssuedByEdit(private val v: String) : (RegisterForm) -> RegisterForm {
    override fun invoke(form: RegisterForm): RegisterForm = form.copy(passportIssuedBy = v)
}
