package ru.galranix.specialist.ui.login

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Builds the trailing icon button that toggles password visibility on the reset screen.
 */
internal class ToggleShowButtonContent(
    private val viewModel: ResetPasswordViewModel,
    private val state: State<ResetUiState>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip recomposition when nothing changed and the composer allows skipping
        if (changed and 0x0000000b != 2 || !composer.skipping) {
            if (isTraceInProgress()) { traceEventStart(1600454151, changed, -1, "ru.galranix.specialist.ui.login.ResetPasswordScreen.<anonymous>.<anonymous> (PasswordRecoveryScreens.kt:280)") }
            // The key 2139308900 matches the trace key in ResetPasswordVisibilityIcon, so both
            // refer to the same group.
            IconButton(onClick = ResetPasswordToggleShowAction(viewModel), content = composableLambda(composer, 2139308900, true, ResetPasswordVisibilityIcon(state)))
            if (isTraceInProgress()) { traceEventEnd() }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
