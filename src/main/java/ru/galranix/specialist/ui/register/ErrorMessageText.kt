/*
 * A composable that shows one fixed error string in the theme's red colour.
 */
package ru.galranix.specialist.ui.register

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.tvRed

internal class ErrorMessageText(val text: String) {
    @Composable operator fun invoke() {
    Text(text, color = tvRed)
}
}
