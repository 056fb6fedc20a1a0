/*
 * Builds the dropdown items for an enum field: a dash entry that sends an empty value, an optional
 * entry for a stored legacy value, and one entry per field option. Every item closes the menu by
 * writing false into the shared expanded flag.
 */
package ru.galranix.specialist.ui.investigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class InvEnumEditorMenuContent(
    private val onChange: (String) -> Unit,
    private val legacy: String?,
    private val field: InvField,
    private val expanded: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Empty choice clears the value.
        DropdownMenuItem(
            text = { Text("—") },
            onClick = remember(onChange) {
                {
                    // onChange runs before the menu closes, so the parent receives the new value
                    // within the same click.
                    onChange("")
                    expanded.value = false
                }
            },
        )
        // A stored value that is not among the options is shown but only closes the menu.
        if (legacy != null) {
            DropdownMenuItem(
                text = { Text(legacy) },
                onClick = remember { { expanded.value = false } },
            )
        }
        // remember is keyed on onChange and option, so an option's click handler is rebuilt only
        // when either of them changes.
        for (option in field.options) {
            DropdownMenuItem(
                text = { Text(option.label) },
                onClick = remember(onChange, option) {
                    {
                        onChange(option.value)
                        expanded.value = false
                    }
                },
            )
        }
    }
}
