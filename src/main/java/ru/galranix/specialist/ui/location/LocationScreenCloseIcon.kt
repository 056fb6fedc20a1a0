/*
 * Holds a composable lambda that draws the filled Material close icon, tinted with the theme's dim
 * color.
 */
package ru.galranix.specialist.ui.location

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.tvDim

internal val LocationScreenCloseIcon: @Composable () -> Unit = { Icon(Icons.Filled.Close, contentDescription = "", tint = tvDim) }
