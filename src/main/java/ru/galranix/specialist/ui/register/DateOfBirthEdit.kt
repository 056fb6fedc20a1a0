/*
 * Copies the form with birthDate set to InputMasks.dateField of the text; every other field stays
 * as it was.
 */
package ru.galranix.specialist.ui.register

import ru.galranix.specialist.util.InputMasks

class DateOfBirthEdit(private val v: String) : (RegisterForm) -> RegisterForm {
    override fun invoke(form: RegisterForm): RegisterForm = form.copy(birthDate = InputMasks.dateField(v))
}
