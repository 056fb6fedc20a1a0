/*
 * Renders a back icon button that calls the supplied onBack on each click.
 */
package ru.galranix.specialist.ui.act

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class BackIconButton(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onBack, content = TechActSlots.backIcon)
    }
}
