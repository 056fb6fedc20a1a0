/*
 * Builds the body of the documents list as a function of LazyListScope, so it can be passed
 * wherever a lazy-list content lambda is expected. Each call to invoke adds, in fixed order,
 * ExamFooter, an error item if one exists, the header, one DocSlotCard per DOC_SLOTS entry, and
 * DocumentsFooter. The cards never upload or delete anything themselves. Their callbacks write to
 * shared MutableState holders (pendingType, cameraFile, toDelete, viewing) and start the picker or
 * camera launchers, and the owner of those holders handles the results.
 */
package ru.galranix.specialist.ui.documents

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import java.io.File
import ru.galranix.specialist.data.remote.dto.DocumentDto

// Ленивое тело списка документов: верхний блок, ошибка, шапка, карточки слотов и подвал.
@OptIn(ExperimentalPermissionsApi::class)
internal class DocumentsListContent(
    private val state: State<DocumentsUiState>,
    private val vm: DocumentsViewModel,
    private val byType: Map<String, List<DocumentDto>>,
    private val onOpenPdf: (fileId: String, name: String) -> Unit,
    private val picker: ManagedActivityResultLauncher<String, List<@JvmSuppressWildcards Uri>>,
    private val pendingType: MutableState<String?>,
    private val cameraPerm: PermissionState,
    private val context: Context,
    private val camera: ManagedActivityResultLauncher<Uri, Boolean>,
    private val cameraFile: MutableState<File?>,
    private val toDelete: MutableState<DocumentDto?>,
    private val viewing: MutableState<String?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val state = this.state
        val vm = this.vm
        val byType = this.byType
        val onOpenPdf = this.onOpenPdf
        val picker = this.picker
        val pendingType = this.pendingType
        val cameraPerm = this.cameraPerm
        val context = this.context
        val camera = this.camera
        val cameraFile = this.cameraFile
        val toDelete = this.toDelete
        val viewing = this.viewing
        scope.item { ExamFooter() }
        // The error is read once, when invoke runs, so the error item is present only if the error
        // was non-null while the list was being built.
        val error = state.value.error
        if (error != null) {
            scope.item { DocumentsErrorItem(error) }
        }
        scope.item { DocumentsHeader(vm, state.value) }
        // Each slot's type is its list key, so the types in DOC_SLOTS must be unique, since lazy
        // lists reject duplicate keys.
        scope.items(DOC_SLOTS, key = { slot -> slot.type }) { slot ->
            DocSlotCard(
                slot = slot,
                existing = byType[slot.type],
                onReplace = {
                    pendingType.value = slot.type
                    picker.launch("application/pdf")
                },
                onUploadFromCamera = {
                    pendingType.value = slot.type
                    if (cameraPerm.status.isGranted) {
                        // The camera result carries only a Boolean, so the target file is stored
                        // in cameraFile before launch so that the callback can find the photo.
                        val file = createTempJpg(context)
                        cameraFile.value = file
                        camera.launch(uriForFile(context, file))
                    } else {
                        // This branch only asks for permission and does not open the camera, even
                        // though pendingType has already been set.
                        cameraPerm.launchPermissionRequest()
                    }
                },
                onPreview = OpenDocumentAction(onOpenPdf, slot, viewing),
                onDelete = { file -> toDelete.value = file },
            )
        }
        scope.item { DocumentsFooter(vm, state.value) }
    }
}
