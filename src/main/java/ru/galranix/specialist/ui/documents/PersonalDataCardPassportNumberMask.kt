/*
 * Binds InputMasks.digitsField to a fixed limit as a stateless singleton String-to-TextFieldValue
 * function, so every use shares one instance.
 */
package ru.galranix.specialist.ui.documents

import androidx.compose.ui.text.input.TextFieldValue
import ru.galranix.specialist.util.InputMasks

internal object PersonalDataCardPassportNumberMask : Function1<String, TextFieldValue> {
    /**
     * Passes a limit of 6 to the digit mask for this field.
     */
    override fun invoke(it: String): TextFieldValue {
        return InputMasks.digitsField(it, 6)
    }
}
