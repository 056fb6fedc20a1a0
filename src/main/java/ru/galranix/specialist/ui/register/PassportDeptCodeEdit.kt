/*
 * Keeps only the value's text, dropping its selection and composition, and stores
 * InputMasks.deptCodeField of that text as passportDeptCode.
 */
package ru.galranix.specialist.ui.register

import androidx.compose.ui.text.input.TextFieldValue

import ru.galranix.specialist.util.InputMasks

class PassportDeptCodeEdit(private val v: TextFieldValue) : (RegisterForm) -> RegisterForm {
    override fun invoke(form: RegisterForm): RegisterForm = form.copy(passportDeptCode = InputMasks.deptCodeField(v.text))
}
