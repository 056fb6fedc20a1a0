/*
 * Wraps an auto-mirrored back arrow, which flips in right-to-left layouts, with the strong text
 * tint and a spoken label, so a composable lambda can draw it through invoke.
 */
package ru.galranix.specialist.ui.onboarding

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import ru.galranix.specialist.ui.theme.tvTextStrong

/** Иконка «Назад» для экрана онбординга. */
internal object OnboardingBackIcon {
    @Composable
    fun invoke() = Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Назад",
        tint = tvTextStrong,
    )
}
