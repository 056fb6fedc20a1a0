package ru.galranix.specialist.ui.documents

import androidx.compose.ui.text.input.TextFieldValue

import ru.galranix.specialist.util.InputMasks

/** Маппер TextFieldValue для поля с только-цифровым вводом. */
object DigitsFieldMapper : (String) -> TextFieldValue {
    /**
     * Every change is rebuilt through InputMasks.digitsField with a limit of 12, so longer input
     * never reaches the field.
     */
    override fun invoke(it: String): TextFieldValue = InputMasks.digitsField(it, 12)
}
