/*
 * Supplies the pause-or-dispose result for a resume/pause lifecycle effect, doing nothing when the
 * effect pauses or leaves composition.
 */
package ru.galranix.specialist.ui.vu25

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

class OnPauseOrDisposeResult(private val scope: LifecycleResumePauseEffectScope) :
    LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        // Nothing to release on pause or dispose
        scope.apply {  }
    }
}
