/*
 * Keeps only the value's text and drops its selection, then stores InputMasks.digitsField(text, 4)
 * as passportSeries; the number field uses 6.
 */
package ru.galranix.specialist.ui.register

import androidx.compose.ui.text.input.TextFieldValue

import ru.galranix.specialist.util.InputMasks

class PassportSeriesEdit(private val v: TextFieldValue) : (RegisterForm) -> RegisterForm {
    override fun invoke(form: RegisterForm): RegisterForm = form.copy(passportSeries = InputMasks.digitsField(v.text, 4))
}
