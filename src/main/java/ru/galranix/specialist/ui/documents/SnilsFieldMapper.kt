package ru.galranix.specialist.ui.documents

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/** Маппер TextFieldValue для поля СНИЛС: маскирует ввод, курсор в конец. */
object SnilsFieldMapper : (String) -> TextFieldValue {
    override fun invoke(raw: String): TextFieldValue {
        // Masking on every change keeps the displayed text in 123-456-789 01 form whatever was
        // pasted.
        val m = maskSnils(raw)
        // The cursor is set to the end because the mask inserts separators and shifts positions.
        return TextFieldValue(m, TextRange(m.length))
    }
}
