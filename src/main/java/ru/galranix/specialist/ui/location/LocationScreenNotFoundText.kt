/*
 * Holds a composable lambda that shows a fixed text label in the theme's dim color.
 */
package ru.galranix.specialist.ui.location

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.tvDim

internal val LocationScreenNotFoundText: @Composable () -> Unit = { Text("Найти станцию", color = tvDim) }
