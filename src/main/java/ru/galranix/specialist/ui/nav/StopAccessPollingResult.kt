/*
 * As a LifecyclePauseOrDisposeEffectResult, its cleanup runs whenever the lifecycle pauses or the
 * effect leaves composition, and that cleanup stops access polling through appVm.
 */
package ru.galranix.specialist.ui.nav

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

class StopAccessPollingResult(
    private val scope: LifecycleResumePauseEffectScope,
    private val appVm: AppViewModel,
) : LifecyclePauseOrDisposeEffectResult {

    override fun runPauseOrOnDisposeEffect() {
        // Останавливаем опрос доступа при паузе или удалении.
        appVm.stopAccessPolling()
    }
}
