/*
 * Gives a lifecycle resume/pause effect its pause-or-dispose step; the library calls
 * runPauseOrOnDisposeEffect when the lifecycle pauses or the effect leaves composition.
 */
package ru.galranix.specialist.ui.profile

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

private class ProfileScreenPauseOrDisposeResult(
    private val scope: LifecycleResumePauseEffectScope
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        val owner = scope as LifecycleOwner
    }
}
