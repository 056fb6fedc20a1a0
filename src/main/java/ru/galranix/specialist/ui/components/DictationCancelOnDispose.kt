/*
 * Disposable effect result that calls vm.cancel() when the effect leaves composition or its keys
 * change.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.runtime.DisposableEffectResult
import ru.galranix.specialist.ui.dictation.DictationViewModel

internal class DictationCancelOnDispose(
    private val vm: DictationViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        vm.cancel()
    }
}
