package ru.galranix.specialist.ui.login

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Draws the eye icon whose image and spoken description both follow the show flag.
 */
internal class ResetPasswordVisibilityIcon(private val state: State<ResetUiState>) : (Composer, Int) -> Unit {
    /**
     * Reads state.value only when the group is not skipped, so a show change recomposes this icon.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Skip recomposition when nothing changed and the composer allows skipping
        if (changed and 0x0000000b != 2 || !composer.skipping) {
            if (isTraceInProgress()) { traceEventStart(2139308900, changed, -1, "ru.galranix.specialist.ui.login.ResetPasswordScreen.<anonymous>.<anonymous>.<anonymous> (PasswordRecoveryScreens.kt:281)") }
            // While the password is shown the icon offers hiding it, otherwise showing it, with
            // matching labels.
            Icon(if (state.value.show) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, if (state.value.show) "Скрыть пароль" else "Показать пароль")
            if (isTraceInProgress()) { traceEventEnd() }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
