/*
 * Acts as the pause-or-dispose result of a resume/pause lifecycle effect. The view model's polling
 * stops whenever the effect's owner pauses or leaves composition.
 */
package ru.galranix.specialist.ui.onboarding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

/** Stops polling when the onboarding screen pauses or is disposed. */
private class OnboardingPauseOrDisposeEffect(
    private val scope: LifecycleResumePauseEffectScope,
    private val vm: OnboardingViewModel,
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        with(scope as LifecycleOwner) {
            vm.stopPolling()
        }
    }
}
