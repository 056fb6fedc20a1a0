package ru.galranix.specialist.ui.onboarding

import androidx.compose.runtime.Composable

/**
 * Renders the fixed "questionnaire filled" step line, shared via lambda_2.
 */
internal object OnboardingScreenLambda2 {
    @Composable
    fun invoke() = StepText("Анкета заполнена.")
}
