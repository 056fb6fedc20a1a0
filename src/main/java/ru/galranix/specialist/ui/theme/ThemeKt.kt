@file:JvmName("ThemeKt")

package ru.galranix.specialist.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * This is a light scheme, and it is the only scheme GalraNixTheme ever passes.
 */
private val TvColorScheme = lightColorScheme(
    primary = TvPrimary,
    onPrimary = Color.White,
    primaryContainer = TvPrimaryDeep,
    onPrimaryContainer = Color.White,
    secondary = TvAmber,
    onSecondary = Color.White,
    background = TvBackground,
    onBackground = TvText,
    surface = TvPanel,
    onSurface = TvText,
    surfaceVariant = TvPanelAlt,
    onSurfaceVariant = TvTextStrong,
    error = TvRed,
    onError = Color.White,
    outline = TvBorderStrong,
    outlineVariant = TvBorder,
)

/**
 * Тема приложения. Параметр darkTheme не используется — всегда применяется светлая схема.
 */
@Composable
fun GalraNixTheme(
    @Suppress("UNUSED_PARAMETER") darkTheme: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Shapes are not passed, so the Material defaults apply; colours and type come from the app.
    MaterialTheme(
        colorScheme = TvColorScheme,
        typography = TvTypography,
        content = content,
    )
}
