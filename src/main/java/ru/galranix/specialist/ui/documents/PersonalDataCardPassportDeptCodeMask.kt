/*
 * Adapts deptCodeField on the InputMasks instance given at construction into a plain
 * String-to-TextFieldValue function, so it can be passed wherever such a function is expected.
 */
package ru.galranix.specialist.ui.documents

import androidx.compose.ui.text.input.TextFieldValue
import ru.galranix.specialist.util.InputMasks

internal class PersonalDataCardPassportDeptCodeMask(
    private val receiver: InputMasks,
) : Function1<String, TextFieldValue> {
    /**
     * Delegates to the receiver's department code mask without modifying the input first.
     */
    override fun invoke(code: String): TextFieldValue {
        return this.receiver.deptCodeField(code)
    }
}
