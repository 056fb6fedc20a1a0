package ru.galranix.specialist.ui.components

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import ru.galranix.specialist.ui.dictation.DictationViewModel

/**
 * Press-and-hold to record: запись начинается с нажатием (push-to-talk), по отпусканию
 * останавливается и отдаётся на разбор.
 * Без разрешения на запись звука запрашивает его и не начинает запись.
 */
internal class DictationBlockPress(
    private val audioPerm: PermissionState,
    private val vm: DictationViewModel,
    private val form: String,
    private val section: String,
    private val values: Map<String, String>,
) {
    /**
     * Requests the permission instead of recording, so the press that triggers the prompt never
     * records; the user must press again after granting. Offset is unused.
     */
    suspend fun onPress(scope: PressGestureScope, offset: Offset) {
        if (!audioPerm.status.isGranted) {
            audioPerm.launchPermissionRequest()
        } else if (vm.begin()) {
            // Returns false on cancel, but the result is ignored: a cancelled gesture still
            // finishes and parses.
            scope.tryAwaitRelease()   // отпустили или жест отменён
            vm.finishAndParse(form, section, values)
        }
    }
}
