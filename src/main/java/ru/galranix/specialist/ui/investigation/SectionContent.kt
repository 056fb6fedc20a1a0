/*
 * Renders an expanded section from the current UI state, sending each edit back to the view model
 * through small callback objects instead of lambdas.
 */
package ru.galranix.specialist.ui.investigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import ru.galranix.specialist.ui.components.DictationBlockButton

/**
 * Содержимое раскрытой секции: кнопка диктовки (если форма не заблокирована),
 * редакторы полей и, для секции телеграммы, поле получателей.
 */
@Composable
internal fun ColumnScope.SectionContent(
    formLocked: Boolean,
    section: InvSection,
    vm: InvestigationViewModel,
    sState: State<InvestigationUiState>,
) {
    if (!formLocked) {
        // The button gets the section key and the current values, and its parsed fields are passed
        // on to applyDictation.
        DictationBlockButton("investigation", section.key, sState.value.values, ApplyDictationAction(vm));
    }
    for (field in section.fields) {
        // A key missing from the values map is edited as an empty string.
        val v: String? = sState.value.values[field.key];
        InvFieldEditor(field, v ?: "", SetFieldValueAction(vm, field));
    }
    // The section key is compared by string equality with "telegramma".
    if (section.key == "telegramma") {
        OutlinedTextField(
            value = sState.value.recipients,
            onValueChange = SetRecipientsRef(vm),
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Получатели") },
            minLines = 3,
        );
    }
}
