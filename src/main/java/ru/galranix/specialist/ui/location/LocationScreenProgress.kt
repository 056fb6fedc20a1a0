/*
 * Holds a composable lambda that draws a small circular progress spinner in the theme's primary
 * color.
 */
package ru.galranix.specialist.ui.location

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.galranix.specialist.ui.theme.tvPrimary

/**
 * No progress value is passed, so the indicator is indeterminate; the 18 dp size and 2 dp stroke
 * keep it small.
 */
internal val LocationScreenProgress: @Composable () -> Unit = {
    CircularProgressIndicator(
        modifier = Modifier.size(18.dp),
        color = tvPrimary, strokeWidth = 2.dp,
    )
}
