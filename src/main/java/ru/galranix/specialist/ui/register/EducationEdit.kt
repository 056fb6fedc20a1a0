/*
 * Copies the form with education replaced by the raw text; no mask is applied.
 */
package ru.galranix.specialist.ui.register

class EducationEdit(private val v: String) : (RegisterForm) -> RegisterForm {
    override fun invoke(form: RegisterForm): RegisterForm = form.copy(education = v)
}
