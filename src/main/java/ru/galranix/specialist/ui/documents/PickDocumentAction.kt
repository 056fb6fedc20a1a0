/*
 * Records the slot's type, then launches a picker that accepts any MIME type and returns a list of
 * Uris.
 */
package ru.galranix.specialist.ui.documents

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import android.net.Uri

internal class PickDocumentAction(
    private val slot: DocSlot,
    private val picker: ManagedActivityResultLauncher<String, List<Uri>>,
    private val pendingType: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // This is set first because the launch call carries no slot.
        pendingType.value = slot.type
        picker.launch("*/*")
    }
}
