package ru.galranix.specialist.ui.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/** Общие составные лямбды экрана онбординга: иконка «Назад» и отметка о заполненной анкете. */
@Suppress("UNCHECKED_CAST")
object OnboardingScreenSlots {
    /**
     * Held as a single instance so every composition reuses one lambda; tracked = false since the
     * block captures no state to observe.
     */
    @JvmField
    internal val backIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1423631567,
        tracked = false,
        block = @Composable { OnboardingBackIcon.invoke() },
    ) as Function2<Composer, Int, Unit>

    /**
     * The key must stay distinct from backIcon's so the runtime keeps the two groups apart.
     */
    @JvmField
    internal val questionnaireFilled: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 418428538,
        tracked = false,
        block = @Composable { OnboardingQuestionnaireFilled.invoke() },
    ) as Function2<Composer, Int, Unit>
}
