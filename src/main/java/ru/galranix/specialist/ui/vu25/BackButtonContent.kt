/*
 * Wraps a back callback as a composable lambda that draws an icon button with an auto-mirrored
 * back arrow.
 */
package ru.galranix.specialist.ui.vu25

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class BackButtonContent(
    val onBack: () -> Unit,
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        // A tap calls onBack directly, and the arrow flips in right-to-left layouts.
        IconButton(
            onClick = onBack,
            content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) },
        )
    }
}
