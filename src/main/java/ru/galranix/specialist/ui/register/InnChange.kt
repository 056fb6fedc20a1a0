/*
 * Forwards the field value to vm.edit under the key "inn", wrapped in InnEdit.
 */
package ru.galranix.specialist.ui.register

import androidx.compose.ui.text.input.TextFieldValue

class InnChange(private val vm: RegisterViewModel) : (TextFieldValue) -> Unit {
    override fun invoke(v: TextFieldValue) { vm.edit("inn", InnEdit(v)) }
}
