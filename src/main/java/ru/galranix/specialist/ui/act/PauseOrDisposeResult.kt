/*
 * Returned from a resume-pause lifecycle effect; Compose invokes it when the lifecycle pauses or
 * the effect leaves composition.
 */
package ru.galranix.specialist.ui.act

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

internal class PauseOrDisposeResult(
    private val scope: LifecycleResumePauseEffectScope
) : LifecyclePauseOrDisposeEffectResult {
    // Nothing to release on pause or dispose.
    override fun runPauseOrOnDisposeEffect() {}
}
