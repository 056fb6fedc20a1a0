/*
 * An icon button that flips a boolean state owned by the caller, so the password field can read
 * the same value to show or hide its text.
 */
package ru.galranix.specialist.ui.register

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class PasswordVisibilityToggle(val showPasswordState: MutableState<Boolean>) {
    @Composable operator fun invoke() {
        // The click lambda is remembered only once and needs no key, because it reads the state on
        // every click.
        IconButton(onClick = remember { { showPasswordState.value = !showPasswordState.value } }) {
            // The icon and its description name the action the next click will take.
            Icon(
                if (showPasswordState.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                contentDescription = if (showPasswordState.value) "Скрыть пароль" else "Показать пароль",
            )
        }
}
}
