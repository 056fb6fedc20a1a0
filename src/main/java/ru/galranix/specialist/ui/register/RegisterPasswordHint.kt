/*
 * Shows a fixed password-length hint as plain text with default styling.
 */
package ru.galranix.specialist.ui.register

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RegisterPasswordHint() {
    Text("Пароль — от 8 символов")
}
