/*
 * Holds a single composable lambda that draws a white close icon, created once with the object so
 * every caller shares the same instance.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Регистр лямбд статических (не зависящих от параметров) компонентов из
 * FullscreenImage.kt.
 */
internal object FullscreenImageIcons {
    /**
     * The tint is fixed to white instead of coming from the theme, and the content description is
     * the label that accessibility services announce.
     */
    internal val close: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Close, contentDescription = "Закрыть", tint = Color.White)
    }
}
