/*
 * Forwards a part name to onCapturePart with vm.requestId and the wagon read from state at call
 * time, which may be null.
 */
package ru.galranix.specialist.ui.vu25

import androidx.compose.runtime.State

internal class CapturePartAction(
    val onCapturePart: (String, String, String?) -> Unit,
    val vm: Vu25ViewModel,
    val state: State<Vu25State>,
) : (String) -> Unit {
    override fun invoke(part: String) {
        onCapturePart(vm.requestId, part, state.value.wagon)
    }
}
