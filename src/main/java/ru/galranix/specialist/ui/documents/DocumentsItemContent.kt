/*
 * Renders one document slot of a lazy list by index, narrowing the shared UI state to that slot
 * and handing DocumentRow its action objects. Those actions write into MutableState holders owned
 * by the caller, while education text edits go through vm.edit.
 */
package ru.galranix.specialist.ui.documents

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.google.accompanist.permissions.PermissionState
import java.io.File

/** Рендер одной строки документа (плашка + поля образования). */
internal class DocumentsItemContent(
    private val items: List<DocSlot>,
    private val byType: Map<DocType, List<Document>>,
    private val onOpenPdf: (String, String) -> Unit,
    private val state: State<DocumentsUiState>,
    private val picker: ManagedActivityResultLauncher<String, List<@JvmSuppressWildcards Uri>>,
    private val pendingTypeState: MutableState<DocType?>,
    private val cameraPerm: PermissionState,
    private val context: Context,
    private val camera: ManagedActivityResultLauncher<Uri, Boolean>,
    private val cameraFileState: MutableState<File?>,
    private val toDeleteState: MutableState<Document?>,
    private val viewingState: MutableState<String?>,
    private val vm: DocumentsViewModel,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must come from the same items list the lazy list was sized with, or this
        // throws.
        val slot = items[index]
        val docs = byType[slot.type].orEmpty()
        val uiState = state.value
        // Only the slot whose type equals uploadingType shows progress; with uploadingType null,
        // no slot does.
        val uploading = uiState.uploadingType == slot.type
        val deletingId = uiState.deletingId
        // An error for another type, or no error at all, gives null here, so each row shows only
        // its own message.
        val slotErrorMsg = uiState.slotError?.takeIf { it.type == slot.type }?.message
        // SetToDeleteAction lives for the whole composition and OpenDocumentAction is rebuilt when
        // onOpenPdf or slot changes; the pick and camera actions are new on each recomposition.
        DocumentRow(
            slot = slot,
            docs = docs,
            uploading = uploading,
            deletingId = deletingId,
            slotErrorMsg = slotErrorMsg,
            onUpload = PickDocumentAction(slot, picker, pendingTypeState),
            onCamera = CameraShootAction(slot, cameraPerm, context, camera, cameraFileState, pendingTypeState),
            onDeleteRequest = remember { SetToDeleteAction(toDeleteState) },
            onView = remember(onOpenPdf, slot) { OpenDocumentAction(onOpenPdf, slot, viewingState) },
        ) {
            // Slots other than PROFILE and EXTRA get no input.
            when (slot.education) {
                EducationField.PROFILE -> EducationInput(state.value.fields.profileEducation) { v ->
                    vm.edit { copy(profileEducation = v) }
                }
                EducationField.EXTRA -> EducationInput(state.value.fields.extraEducation) { v ->
                    vm.edit { copy(extraEducation = v) }
                }
                else -> Unit
            }
        }
    }
}
