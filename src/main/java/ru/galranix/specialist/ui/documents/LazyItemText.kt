/*
 * Draws a fixed string in red and is called with a lazy list item scope.
 */
package ru.galranix.specialist.ui.documents

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.tvRed

internal class LazyItemText(
    private val text: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) =
        Text(text, color = tvRed)
}
