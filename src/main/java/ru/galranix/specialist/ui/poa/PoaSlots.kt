/*
 * Holds two ready composable slot values, one rendering nothing and one rendering a back arrow
 * icon.
 */
package ru.galranix.specialist.ui.poa

import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.tvText

internal val emptySlot: @Composable () -> Unit = { }

/**
 * The arrow is auto-mirrored for right-to-left layouts and tinted with tvText.
 */
internal val poaBackIcon: @Composable () -> Unit = {
    androidx.compose.material3.Icon(
        androidx.compose.material.icons.Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Назад", tint = tvText,
    )
}
