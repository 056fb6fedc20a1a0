/*
 * Requests a photo for one part, passing the request id, the part's n and the wagon number current
 * at call time.
 */
package ru.galranix.specialist.ui.act

import androidx.compose.runtime.State
import ru.galranix.specialist.data.remote.dto.ActPartDto

internal class PartCaptureAction(
    private val part: ActPartDto,
    private val onCapturePart: Function3<String, String, String?, Unit>,
    private val vm: TechActViewModel,
    private val state: State<TechActState>
) : Function0<Unit> {
    override fun invoke() {
        // Does nothing when n is null.
        part.n?.let { n ->
            onCapturePart.invoke(vm.requestId, n, state.value.wagonNumber)
        }
    }
}
