/*
 * Builds the password visibility toggle button: a click sends toggleShow to the view model, and
 * the changed state then switches the icon drawn inside.
 */
package ru.galranix.specialist.ui.login

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ToggleShowButtonContent(
    private val viewModel: ResetPasswordViewModel,
    private val state: State<ResetUiState>,
) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = ResetPasswordToggleShowAction(viewModel), content = { ResetPasswordVisibilityIcon(state)() })
    }
}
