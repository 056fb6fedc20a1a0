/*
 * Keeps only the value's text and drops its selection, then stores InputMasks.digitsField(text, 6)
 * as passportNumber; the series field uses 4.
 */
package ru.galranix.specialist.ui.register

import androidx.compose.ui.text.input.TextFieldValue

import ru.galranix.specialist.util.InputMasks

class PassportNumberEdit(private val v: TextFieldValue) : (RegisterForm) -> RegisterForm {
    override fun invoke(form: RegisterForm): RegisterForm = form.copy(passportNumber = InputMasks.digitsField(v.text, 6))
}
