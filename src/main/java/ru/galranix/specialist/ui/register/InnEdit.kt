/*
 * Keeps only the value's text and drops its selection, then stores InputMasks.digitsField(text,
 * 12) as inn.
 */
package ru.galranix.specialist.ui.register

import androidx.compose.ui.text.input.TextFieldValue

import ru.galranix.specialist.util.InputMasks

class InnEdit(private val v: TextFieldValue) : (RegisterForm) -> RegisterForm {
    override fun invoke(form: RegisterForm): RegisterForm = form.copy(inn = InputMasks.digitsField(v.text, 12))
}
