/*
 * Copies the form with workExperience replaced by the raw text; no mask is applied.
 */
package ru.galranix.specialist.ui.register

class WorkExperienceEdit(private val v: String) : (RegisterForm) -> RegisterForm {
    override fun invoke(form: RegisterForm): RegisterForm = form.copy(workExperience = v)
}
