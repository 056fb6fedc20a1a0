/*
 * Wires the dictation press handler into Compose tap detection: each call builds a
 * DictationBlockPressFinish from the stored permission, view model, form, section and values, and
 * routes every onPress of detectTapGestures to it.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.google.accompanist.permissions.PermissionState
import ru.galranix.specialist.ui.dictation.DictationViewModel

internal class DictationBlockTapDetector(
    private val audioPerm: PermissionState,
    private val vm: DictationViewModel,
    private val form: String,
    private val section: String,
    private val values: Map<String, String>,
) {
    suspend fun detect(scope: PointerInputScope) {
        val press = DictationBlockPressFinish(audioPerm, vm, form, section, values)
        scope.detectTapGestures(onPress = { offset -> press.onPress(this, offset) })
    }
}
