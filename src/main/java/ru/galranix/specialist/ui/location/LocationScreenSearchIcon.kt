/*
 * Holds a composable lambda that draws the outlined Material search icon, tinted with the theme's
 * dim color.
 */
package ru.galranix.specialist.ui.location

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.tvDim

/**
 * A null content description marks the icon as decorative, so accessibility services skip it.
 */
internal val LocationScreenSearchIcon: @Composable () -> Unit = {
    Icon(
        Icons.Outlined.Search,
        contentDescription = null, tint = tvDim,
    )
}
