/*
 * Provides Compose text fields whose text passes through InputMasks helpers while the caller owns
 * the value. MaskedTextField keeps a local TextFieldValue so the cursor survives recomposition,
 * copies the caller's string in when the two differ, and on each edit masks the text and reports
 * it back. TimeField wraps it with the time mask and an error message. DecimalField keeps its own
 * text and reports a parsed Double?.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import ru.galranix.specialist.ui.theme.tvDim
import ru.galranix.specialist.util.InputMasks

/** Поле ввода с маской. При смене значения извне курсор ставится в конец текста. */
@Composable
fun MaskedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    mask: (String) -> TextFieldValue,
    modifier: Modifier = Modifier.fillMaxWidth(),
    placeholder: String? = null,
    keyboardType: KeyboardType = KeyboardType.Number,
    enabled: Boolean = true,
    labelStyle: TextStyle? = null,
    error: String? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // Local state is needed because a plain String carries no selection; the cursor starts after
    // the last character.
    var tfv by remember {
        mutableStateOf(TextFieldValue(value, TextRange(value.length)))
    }
    // This check runs on every recomposition. If the caller replaced or rejected the text, the
    // local copy is rebuilt with the cursor at the end, e.g. value "12:3" puts it at 4. If the
    // caller echoes the masked text, nothing changes and the mask's selection is kept.
    if (tfv.text != value) {
        tfv = TextFieldValue(value, TextRange(value.length))
    }
    // The masked value is stored before the callback fires, so the next recomposition sees equal
    // texts and keeps the mask's cursor.
    OutlinedTextField(
        value = tfv,
        onValueChange = { v ->
            val masked = mask(v.text)
            tfv = masked
            onValueChange(masked.text)
        },
        modifier = modifier,
        enabled = enabled,
        label = if (labelStyle != null) {
            { Text(text = label, maxLines = 1, style = labelStyle) }
        } else {
            { Text(text = label) }
        },
        placeholder = placeholder?.let {
            { Text(text = it, color = tvDim, maxLines = 1) }
        },
        trailingIcon = trailingIcon,
        supportingText = error?.let { { Text(text = it) } },
        isError = error != null,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
    )
}

/** Поле времени ЧЧ:ММ. Ошибка показывается только для полностью набранного
 *  (от 5 символов) времени, которое не проходит проверку. */
@Composable
fun TimeField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier.fillMaxWidth(),
    enabled: Boolean = true,
    labelStyle: TextStyle? = null,
) {
    val trimmed = value.trim()
    // Length is counted after trimming, so "12:3" shows no error yet; only five or more characters
    // reach InputMasks.isTime.
    val error = if (trimmed.length >= 5 && !InputMasks.isTime(trimmed)) {
        "Нет такого времени"
    } else {
        null
    }
    MaskedTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        mask = InputMasks::timeField,
        modifier = modifier,
        placeholder = "чч:мм",
        enabled = enabled,
        labelStyle = labelStyle,
        error = error
    )
}

/** Поле ввода десятичных чисел, передаёт наружу разобранное число. */
@Composable
fun DecimalField(
    value: Double?,
    onValueChange: (Double?) -> Unit,
    label: String,
    modifier: Modifier = Modifier.fillMaxWidth(),
    allowNegative: Boolean = false,
    enabled: Boolean = true,
) {
    // The text is kept apart from the number so typed formatting is not rewritten while it still
    // parses to the same value.
    var text by remember { mutableStateOf(InputMasks.decimalToText(value)) }
    // Only a parse result that differs from the caller's value, such as an outside reset, makes
    // the field reformat from that value.
    if (InputMasks.parseDecimal(text) != value) {
        text = InputMasks.decimalToText(value)
    }
    // Raw input is cleaned before it is stored, and only the parsed result, possibly null, goes to
    // the caller.
    OutlinedTextField(
        value = text,
        onValueChange = { raw ->
            val cleaned = InputMasks.decimalText(raw, allowNegative)
            text = cleaned
            onValueChange(InputMasks.parseDecimal(cleaned))
        },
        modifier = modifier,
        enabled = enabled,
        label = { Text(text = label, maxLines = 1) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true,
    )
}
