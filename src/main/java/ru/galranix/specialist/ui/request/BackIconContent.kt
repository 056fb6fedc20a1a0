package ru.galranix.specialist.ui.request

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.tvText

/** The back button of the detail screen's top bar (its navigationIcon). */
internal class BackIconContent(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke() {
        // Modifier, enabled, colors and interactionSource stay at their defaults.
        IconButton(onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = tvText)
        }
    }
}
