/*
 * Draws the password visibility icon from the observed ResetUiState, showing the hide icon while
 * show is true and the show icon otherwise.
 */
package ru.galranix.specialist.ui.login

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ResetPasswordVisibilityIcon(private val state: State<ResetUiState>) {
    /**
     * Reads state.value during composition, so a show change recomposes this icon.
     */
    @Composable
    operator fun invoke() {
        // The icon and its content description both branch on show, so the spoken label matches
        // the picture.
        Icon(if (state.value.show) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, if (state.value.show) "Скрыть пароль" else "Показать пароль")
    }
}
