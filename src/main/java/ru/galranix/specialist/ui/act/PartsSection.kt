/*
 * Renders the list of act parts inside a column. Each part gets an editor whose commits go to the
 * view model by list index, and whose photo button starts a capture through the supplied callback.
 */
package ru.galranix.specialist.ui.act

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.galranix.specialist.ui.theme.tvDim

internal class PartsSection(
    private val state: State<TechActState>,
    private val partPhotos: State<Map<String, Int>>,
    private val onCapturePart: Function3<String, String, String?, Unit>,
    private val vm: TechActViewModel
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text("Перечень фиксированный. Заполните количества: норм. / ремонтопригодно / замена.", color = tvDim, style = MaterialTheme.typography.labelSmall)
        state.value.parts.forEachIndexed { idx, part ->
            val photoCnt = part.n?.let { partPhotos.value[it] } ?: 0
            PartEditor(part = part, photoCount = photoCnt, onRequestPhoto = PartCaptureAction(part, onCapturePart, vm, state), onCommit = PartUpdateAction(vm, idx))
        }
    }
}
