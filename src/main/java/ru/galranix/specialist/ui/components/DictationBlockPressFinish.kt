/*
 * Handles a press for push-to-talk dictation: without audio permission it only requests it;
 * otherwise, when vm.begin() returns true, recording is finished and parsed after the press ends,
 * with a true flag.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import ru.galranix.specialist.ui.dictation.DictationViewModel

internal class DictationBlockPressFinish(
    private val audioPerm: PermissionState,
    private val vm: DictationViewModel,
    private val form: String,
    private val section: String,
    private val values: Map<String, String>,
) {
    suspend fun onPress(scope: PressGestureScope, offset: Offset) {
        if (!audioPerm.status.isGranted) {
            audioPerm.launchPermissionRequest()
        } else {
            if (vm.begin()) {
                // Returns on release or on cancellation alike, so parsing follows in either case.
                scope.tryAwaitRelease()
                vm.finishAndParse(form, section, values, true)
            }
        }
    }
}
