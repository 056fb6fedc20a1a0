package ru.galranix.specialist.ui.documents

import android.content.Context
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
    private val onOpenPdf: (DocSlot, String) -> Unit,
    private val state: State<DocumentsUiState>,
    private val picker: ManagedActivityResultLauncher<*, *>,
    private val pendingTypeState: MutableState<DocType?>,
    private val cameraPerm: PermissionState,
    private val context: Context,
    private val camera: ManagedActivityResultLauncher<*, *>,
    private val cameraFileState: MutableState<File?>,
    private val toDeleteState: MutableState<String?>,
    private val viewingState: MutableState<String?>,
    private val vm: DocumentsViewModel,
) : @Composable LazyItemScope.(Int) -> Unit {
    /**
     * Reads state.value during composition, so each row recomposes when the shared UI state
     * changes; index must be within items.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val slot = items[index]
        // Slots with no uploaded documents of this type get an empty list rather than null.
        val docs = byType[slot.type].orEmpty()
        val uiState = state.value
        // Only the row whose type matches uploadingType shows progress; a null uploadingType marks
        // no row.
        val uploading = uiState.uploadingType == slot.type
        val deletingId = uiState.deletingId
        // A slot error is shown only on the row of its own type; other rows get null.
        val slotErrorMsg = uiState.slotError?.takeIf { it.type == slot.type }?.message
        DocumentRow(
            slot = slot,
            docs = docs,
            uploading = uploading,
            deletingId = deletingId,
            slotErrorMsg = slotErrorMsg,
            onUpload = uploadAction(slot, picker, pendingTypeState),
            onCamera = cameraAction(slot, cameraPerm, context, camera, cameraFileState, pendingTypeState),
            onDeleteRequest = remember { deleteAction(toDeleteState) },
            onView = remember(onOpenPdf, slot) { viewAction(onOpenPdf, slot, viewingState) },
        ) {
            // Only PROFILE and EXTRA slots get an education input below the row; any other value
            // adds nothing.
            when (slot.education) {
                EducationField.PROFILE -> EducationInput(state.value.fields.profileEducation) { v ->
                    vm.edit { it.copy(profileEducation = v) }
                }
                EducationField.EXTRA -> EducationInput(state.value.fields.extraEducation) { v ->
                    vm.edit { it.copy(extraEducation = v) }
                }
                else -> Unit
            }
        }
    }
}
