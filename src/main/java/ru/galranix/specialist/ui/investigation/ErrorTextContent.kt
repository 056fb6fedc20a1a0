/*
 * Shows the screen's error message in red, or a fixed text saying the investigation could not be
 * loaded when the state's error is null.
 */
package ru.galranix.specialist.ui.investigation

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.galranix.specialist.ui.theme.tvRed

internal class ErrorTextContent(
    private val state: State<InvestigationUiState>,
) {

    @Composable
    operator fun invoke() {
        Text(
            text = screenState(state).error ?: "Не удалось загрузить расследование",
            color = tvRed,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
