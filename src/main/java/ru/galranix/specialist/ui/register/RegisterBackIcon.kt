/*
 * Supplies the back-arrow icon, tinted with the theme's strong text colour.
 */
package ru.galranix.specialist.ui.register

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.TvTextStrong

/** Иконка «Назад» для верхней панели экрана регистрации. */
@Composable
internal fun RegisterBackIcon() {
    // The AutoMirrored arrow flips direction in right-to-left layouts.
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = TvTextStrong)
}
