/*
 * Acts as the pause-or-dispose result of a lifecycle resume-pause effect; its hook has an empty
 * body, so a pause or leaving composition runs no cleanup.
 */
package ru.galranix.specialist.ui.request

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

internal class PauseOrDisposeResult(private val scope: LifecycleResumePauseEffectScope) :
    LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        // Nothing to undo on pause or dispose.
    }
}
