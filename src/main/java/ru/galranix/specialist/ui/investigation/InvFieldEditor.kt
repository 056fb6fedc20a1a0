package ru.galranix.specialist.ui.investigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import ru.galranix.specialist.ui.components.DateField
import ru.galranix.specialist.ui.components.DateFieldMode
import ru.galranix.specialist.ui.components.TimeField
import ru.galranix.specialist.util.InputMasks

/**
 * Редактор одного поля шаблона по его типу; значение — всегда текст, как его хранит
 * [InvestigationUiState.values].
 */
@Composable
internal fun InvFieldEditor(field: InvField, value: String, onChange: (String) -> Unit) {
    when {
        field.type == InvFieldType.DATE -> DateField(
            value = value,
            onValueChange = onChange,
            label = field.label,
            mode = if (field.key in MONTH_YEAR_DATE_KEYS) DateFieldMode.MONTH_YEAR else DateFieldMode.FULL,
        )
        field.type == InvFieldType.ENUM -> InvEnumEditor(field, value, onChange)
        field.isTimeText -> TimeField(value = value, onValueChange = onChange, label = field.label)
        field.isMonthYearText -> DateField(
            value = value,
            onValueChange = onChange,
            label = field.label,
            mode = DateFieldMode.MONTH_YEAR,
        )
        else -> OutlinedTextField(
            value = value,
            onValueChange = { if (field.type == InvFieldType.NUMBER) onChange(InputMasks.decimalText(it, true)) else onChange(it) },
            label = { Text(field.label) },
            placeholder = field.placeholder?.let { { Text(it) } },
            singleLine = field.type != InvFieldType.TEXTAREA,
            minLines = if (field.type == InvFieldType.TEXTAREA) 3 else 1,
            keyboardOptions = if (field.type == InvFieldType.NUMBER) KeyboardOptions(keyboardType = KeyboardType.Decimal) else KeyboardOptions.Default,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/** Поле-перечень: показывает подпись выбранного варианта, по нажатию — меню вариантов. */
@Composable
private fun InvEnumEditor(field: InvField, value: String, onChange: (String) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    val option = field.options.firstOrNull { it.value == value }
    // A stored value that is not among the options is shown as it is.
    val legacy = value.takeIf { it.isNotBlank() && option == null }
    Box(Modifier.fillMaxWidth()) {
        OutlinedTextField(
            value = option?.label ?: value,
            onValueChange = {},
            readOnly = true,
            label = { Text(field.label) },
            modifier = Modifier.fillMaxWidth(),
        )
        Box(Modifier.matchParentSize().clickable { expanded.value = true })
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            content = { InvEnumEditorMenuContent(onChange, legacy, field, expanded)(this) },
        )
    }
}
