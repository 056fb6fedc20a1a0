/*
 * Exposes masks.phoneField as a (String) -> TextFieldValue function that maps a phone string to a
 * text-field value.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.ui.text.input.TextFieldValue

import ru.galranix.specialist.util.InputMasks

internal class PhoneFieldMapper(
    private val masks: InputMasks,
) : (String) -> TextFieldValue {
    override fun invoke(phone: String): TextFieldValue {
        return masks.phoneField(phone)
    }
}
