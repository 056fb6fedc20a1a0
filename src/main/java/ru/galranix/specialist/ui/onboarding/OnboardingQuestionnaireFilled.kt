/*
 * Draws the fixed questionnaire-filled step line through StepText, with no parameters or state.
 */
package ru.galranix.specialist.ui.onboarding

import androidx.compose.runtime.Composable

/**
 * Renders the fixed "questionnaire filled" step line, shared via questionnaireFilled.
 */
internal object OnboardingQuestionnaireFilled {
    @Composable
    fun invoke() = StepText("Анкета заполнена.")
}
