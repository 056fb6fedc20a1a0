/*
 * Runs the phone text through the input mask before storing it; the cursor and selection are
 * dropped.
 */
package ru.galranix.specialist.ui.register

import androidx.compose.ui.text.input.TextFieldValue
import ru.galranix.specialist.util.InputMasks

internal class PhoneChange(val vm: RegisterViewModel) : (TextFieldValue) -> Unit {
    override fun invoke(v: TextFieldValue) = vm.edit("phone") { copy(phone = InputMasks.phoneField(v.text)) }
}
