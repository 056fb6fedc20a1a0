/*
 * Builds the documents screen as one lazy list: a personal-data card, one card per entry of
 * DOC_SLOTS and a save button, all drawn from DocumentsViewModel state. The file picker and the
 * camera share pendingType. The slot is written there before either one starts, then read back and
 * cleared in the launcher callback, so each result reaches the slot that asked for it. Picked
 * content URIs are copied into the app cache on Dispatchers.IO and filtered by MIME type, then
 * passed to vm.uploadMany together with a count of skipped files. A camera shot goes to a cache
 * JPEG shared through FileProvider and is uploaded on its own. A deletion first waits in toDelete
 * for a confirmation dialog, and viewing holds the image shown full screen.
 */
package ru.galranix.specialist.ui.documents

import android.Manifest
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.galranix.specialist.data.remote.dto.DocumentDto
import ru.galranix.specialist.ui.components.AppShell
import ru.galranix.specialist.ui.components.DateField
import ru.galranix.specialist.ui.components.Eyebrow
import ru.galranix.specialist.ui.components.FullscreenImage
import ru.galranix.specialist.ui.components.MaskedTextField
import ru.galranix.specialist.ui.components.NavTab
import ru.galranix.specialist.ui.components.ScreenHeader
import ru.galranix.specialist.ui.components.SectionCard
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.theme.TvAmber
import ru.galranix.specialist.ui.theme.TvDim
import ru.galranix.specialist.ui.theme.TvGreen
import ru.galranix.specialist.ui.theme.TvRed
import ru.galranix.specialist.ui.theme.TvText
import ru.galranix.specialist.util.InputMasks

/** Тип документа — код слота (passport, photo, …); документ — как его отдаёт сервер. */
typealias DocType = String
/**
 * As an alias, a Document is the server DTO itself, so fields such as fileName, filePath, verified
 * and rejectionReason used below come straight from the response with no mapping step.
 */
typealias Document = DocumentDto

/** Слоты документов: первые три нужны для допуска (см. OnboardingViewModel.REQUIRED). */
internal val DOC_SLOTS: List<DocSlot> = listOf(
    DocSlot("passport", "Паспорт", true, "Разворот с фото и страница с регистрацией"),
    DocSlot("photo", "Фотография", true, "Портрет на светлом фоне"),
    DocSlot("employment", "Выписка из трудовой книжки", true, "Сведения о трудовой деятельности"),
    DocSlot("profile_education", "Профильное образование", false, "Диплом или удостоверение — по желанию", EducationField.PROFILE),
    DocSlot("extra_education", "Дополнительное образование", false, "Курсы, повышение квалификации — по желанию", EducationField.EXTRA),
)

/**
 * Shown as the subtitle of the screen header and also drawn by ExamFooter, so the hint text lives
 * in one place.
 */
private const val DOCS_HINT = "Подходят JPG, PNG, HEIC и PDF. Файл можно загрузить или сфотографировать документ телефоном."
/**
 * copyPicked compares the MIME type reported by the content resolver against this set by exact
 * match; a file with any other type, or with none, is counted as skipped and not uploaded.
 */
private val UPLOAD_MIMES = setOf("image/jpeg", "image/png", "image/heic", "image/heif", "application/pdf")

/**
 * True when either fileName or filePath ends in ".pdf", in any case; null fields are dropped
 * first, so a document with both null is not a PDF. Example: fileName "Scan.PDF" with a null
 * filePath gives true.
 */
internal val DocumentDto.isPdf: Boolean
    get() = listOfNotNull(fileName, filePath).any { it.endsWith(".pdf", ignoreCase = true) }

/**
 * «Документы»: личные данные, слоты документов (файл или камера), просмотр и удаление.
 * [onOpenPdf] получает путь PDF на сервере и заголовок (маршрут pdf?path&title).
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun DocumentsScreen(
    online: Boolean,
    pendingCount: Int,
    onHome: () -> Unit,
    onPool: () -> Unit,
    onFinance: () -> Unit,
    onLocation: () -> Unit,
    onProfile: () -> Unit,
    onLogout: () -> Unit,
    onOpenPdf: (path: String, title: String) -> Unit,
    onInvite: () -> Unit = DocumentsScreenNoOpAction,
    vm: DocumentsViewModel = hiltViewModel(),
) {
    // Kept as a State object rather than a delegated value, so the item helpers below can be
    // handed the same State and read state.value themselves.
    val state = vm.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The scope is tied to this composition, so a copy-and-upload job started from the picker
    // callback is cancelled if the screen leaves composition.
    val scope = rememberCoroutineScope()
    // The slot a pick or a photo belongs to, set just before the picker or the camera starts.
    val pendingType = rememberSaveable { mutableStateOf<DocType?>(null) }
    // File is Serializable, so rememberSaveable can keep the photo target across activity
    // recreation while the camera app is in front; the callback needs it to find the shot.
    val cameraFile = rememberSaveable { mutableStateOf<File?>(null) }
    // Plain remember: a pending delete confirmation is not restored after recreation, and the
    // dialog simply closes.
    val toDelete = remember { mutableStateOf<Document?>(null) }
    // URL of an image shown full screen.
    val viewing = remember { mutableStateOf<String?>(null) }
    // GetMultipleContents lets the user pick several files at once; on cancel the callback
    // receives an empty list.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        val type = pendingType.value ?: return@rememberLauncherForActivityResult
        // The slot is cleared before the empty check, so a cancelled pick leaves no stale slot
        // behind for a later result.
        pendingType.value = null
        if (uris.isEmpty()) return@rememberLauncherForActivityResult
        scope.launch {
            // Example: three URIs typed image/jpeg, text/plain and application/pdf give two copied
            // files and skipped = 1, and both go to the view model in one call.
            val (files, skipped) = withContext(Dispatchers.IO) { copyPicked(context, uris) }
            vm.uploadMany(type, files, skipped)
        }
    }
    // TakePicture writes into the URI given at launch and reports only success or failure, which
    // is why the file itself is kept in cameraFile.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val type = pendingType.value
        val file = cameraFile.value
        pendingType.value = null
        cameraFile.value = null
        // The upload happens only when the camera reported success, the slot and the file both
        // survived, and the file is non-empty. Otherwise the temp file, if any, is deleted so
        // failed or cancelled shots do not build up in the cache.
        if (ok && type != null && file != null && file.length() > 0) vm.upload(type, file, "image/jpeg") else file?.delete()
    }
    // shoot reads this state. Without the permission it only asks for it; no callback is set here,
    // so after granting it the user taps the camera button again.
    val cameraPerm = rememberPermissionState(Manifest.permission.CAMERA)
    // Documents with a null type are grouped under an empty key, which matches none of the slot
    // types in DOC_SLOTS, so they appear in no card.
    val byType = state.value.docs.groupBy { it.documentType.orEmpty() }

    // onDocuments does nothing because this already is the documents screen, and no bottom tab is
    // highlighted.
    AppShell(
        tab = NavTab.NONE, online = online, pendingCount = pendingCount,
        onHome = onHome, onPool = onPool, onFinance = onFinance, onLocation = onLocation,
        onProfile = onProfile, onDocuments = {}, onLogout = onLogout, onInvite = onInvite,
    ) { modifier ->
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item { ScreenHeader("Документы", subtitle = DOCS_HINT) }
            // The spinner appears only while loading with nothing to show yet; during a refresh,
            // documents already loaded stay on screen.
            if (state.value.loading && state.value.docs.isEmpty()) {
                item { Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) { CircularProgressIndicator() } }
            }
            state.value.error?.let { item { LazyItemText(it)(this) } }
            // Keyed, so the list keeps its place when the loading row above comes and goes.
            item(key = "personal_data") { PersonalDataItem(vm, state)(this) }
            // One item per slot, keyed by slot type. Each item receives the launchers and shared
            // state holders, so both pick and camera flows can record their slot and file.
            items(
                count = DOC_SLOTS.size,
                key = { DOC_SLOTS[it].type },
                itemContent = {
                    DocumentsItemContent(
                        DOC_SLOTS, byType, onOpenPdf, state, picker, pendingType, cameraPerm, context, camera,
                        cameraFile, toDelete, viewing, vm,
                    )(this, it)
                },
            )
            item { SaveFieldsItem(vm, state)(this) }
        }
    }

    // The confirmation dialog is shown while toDelete holds a document; its body text is present
    // only when the document has a fileName.
    toDelete.value?.let { doc ->
        AlertDialog(
            onDismissRequest = ClearToDeleteAction(toDelete),
            title = { Text("Удалить документ?") },
            text = doc.fileName?.let { name -> @Composable { Text(name) } },
            confirmButton = { TextButton(onClick = DeleteConfirmAction(vm, doc, toDelete)) { Text("Удалить", color = TvRed) } },
            dismissButton = { TextButton(onClick = ClearToDeleteAction(toDelete)) { Text("Отмена") } },
        )
    }
    // Closing the full-screen image clears viewing, which removes it from composition.
    viewing.value?.let { url -> FullscreenImage(url) { viewing.value = null } }
}

/** Плашка слота: загруженные файлы (открыть / удалить), кнопки загрузки и [extra] под ними. */
@Composable
internal fun DocumentRow(
    slot: DocSlot,
    docs: List<Document>,
    uploading: Boolean,
    deletingId: String?,
    slotErrorMsg: String?,
    onUpload: () -> Unit,
    onCamera: () -> Unit,
    onDeleteRequest: (Document) -> Unit,
    onView: (Document) -> Unit,
    extra: @Composable () -> Unit,
) {
    SectionCard {
        // The label turns amber only for a required slot that has no files yet; every other label
        // is dim.
        Eyebrow(slot.label, color = if (slot.required && docs.isEmpty()) TvAmber else TvDim)
        Text(if (slot.required) "Обязательно. ${slot.hint}" else slot.hint, color = TvDim, style = MaterialTheme.typography.bodySmall)
        docs.forEach { d ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    d.fileName ?: slot.label, color = TvText, style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.weight(1f).clickable(onClick = DocumentRowOpenAction(onView, d)),
                )
                // While any document is being deleted (deletingId non-null), every delete button
                // on the card is disabled, not only the button of the document being deleted.
                TextButton(onClick = DocumentRowDeleteAction(onDeleteRequest, d), enabled = deletingId == null, content = { DocumentRowDeleteLabel(deletingId, d)(this) })
            }
            // Order matters: verified == true wins even when a rejection reason is present, and a
            // document that is neither verified nor rejected counts as under review.
            val (color, status) = when {
                d.verified == true -> TvGreen to "Проверен"
                d.rejectionReason != null -> TvRed to "Отклонён: ${d.rejectionReason}"
                else -> TvAmber to "На проверке"
            }
            Text(status, color = color, style = MaterialTheme.typography.labelSmall)
        }
        slotErrorMsg?.let { Text(it, color = TvRed, style = MaterialTheme.typography.bodyMedium) }
        // During an upload the two buttons are replaced by a spinner, so this card cannot start a
        // second upload until the first one ends.
        if (uploading) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                Text("Загружаем…", color = TvDim, style = MaterialTheme.typography.bodyMedium)
            }
        } else {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                TvOutlineButton("Загрузить файл", onUpload, Modifier.weight(1f))
                TvOutlineButton("Сфотографировать", onCamera, Modifier.weight(1f))
            }
        }
        // Slot-specific content, such as an education input, is drawn last, below the buttons.
        extra()
    }
}

/** Поле образования под слотом PROFILE/EXTRA. */
@Composable
internal fun EducationInput(value: String, onChange: (String) -> Unit) {
    // minLines = 2 keeps room for an institution and a speciality on separate lines.
    OutlinedTextField(
        value, onChange, label = { Text("Учебное заведение, специальность") },
        minLines = 2, modifier = Modifier.fillMaxWidth(),
    )
}

/** Личные данные исполнителя; правки идут в VM через [onEdit], сохранение — в [saveSlot]. */
@Composable
internal fun PersonalDataCard(
    fields: DocFields,
    missing: List<String>,
    onEdit: ((DocFields) -> DocFields) -> Unit,
    saveSlot: @Composable () -> Unit,
) {
    SectionCard {
        Eyebrow("Личные данные")
        if (missing.isNotEmpty()) {
            // Example: missing = ["ИНН", "СНИЛС"] shows "Не хватает: ИНН; СНИЛС.".
            Text("Не хватает: ${missing.joinToString("; ")}.", color = TvRed, style = MaterialTheme.typography.bodyMedium)
        }
        // Both dates use notAfterToday, so neither a birth date nor an issue date can be set in
        // the future.
        DateField(fields.birthDate, PersonalDataCardBirthDateEdit(onEdit), label = "Дата рождения", notAfterToday = true)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            MaskedTextField(fields.passportSeries, PersonalDataCardPassportSeriesEdit(onEdit), "Серия", PersonalDataCardPassportSeriesMask, Modifier.weight(1f))
            MaskedTextField(fields.passportNumber, PersonalDataCardPassportNumberEdit(onEdit), "Номер", PersonalDataCardPassportNumberMask, Modifier.weight(1f))
        }
        OutlinedTextField(fields.passportIssuedBy, PersonalDataCardPassportIssuedByEdit(onEdit), label = { Text("Кем выдан") }, modifier = Modifier.fillMaxWidth())
        DateField(fields.passportIssueDate, PersonalDataCardPassportIssueDateEdit(onEdit), label = "Дата выдачи", notAfterToday = true)
        MaskedTextField(fields.passportDeptCode, PersonalDataCardPassportDeptCodeEdit(onEdit), "Код подразделения", PersonalDataCardPassportDeptCodeMask(InputMasks))
        // onEdit takes a transform from DocFields to DocFields rather than a new value, so the
        // view model applies each edit to its own current fields.
        OutlinedTextField(
            fields.registrationAddress, { v -> onEdit(PersonalDataCardRegistrationAddressCopy(v)) },
            label = { Text("Адрес регистрации") }, modifier = Modifier.fillMaxWidth(),
        )
        // The INN uses FieldEditHandler with DigitsFieldMapper, and its transform is the
        // FieldUpdate class below, which replaces only inn.
        MaskedTextField(fields.inn, FieldEditHandler(onEdit), "ИНН", DigitsFieldMapper)
        MaskedTextField(fields.snils, PersonalDataCardSnilsEdit(onEdit), "СНИЛС", SnilsFieldMapper)
        saveSlot()
    }
}

/** Ошибка проверки и «Сохранить» — пока есть несохранённые правки. */
@Composable
internal fun SaveFieldsButton(state: DocumentsUiState, onClick: () -> Unit) {
    state.fieldsError?.let { Text(it, color = TvRed, style = MaterialTheme.typography.bodyMedium) }
    // The button stays visible while a save is running, even if the fields are no longer dirty, so
    // its loading spinner keeps showing until the save ends.
    if (state.fieldsDirty || state.savingFields) {
        TvButton("Сохранить данные", onClick, Modifier.fillMaxWidth(), loading = state.savingFields)
    }
}

/** Правка ИНН (поле с маской DigitsFieldMapper). */
class FieldUpdate(private val v: String) : (DocFields) -> DocFields {
    /**
     * copy replaces only inn; every other field of the DocFields passed in stays as it was.
     */
    override fun invoke(it: DocFields): DocFields = it.copy(inn = v)
}

/** Снимок в новый файл кеша для слота [type]; без разрешения камеры — только запрос разрешения. */
@OptIn(ExperimentalPermissionsApi::class)
internal fun shoot(
    cameraPerm: PermissionState,
    context: Context,
    camera: ManagedActivityResultLauncher<Uri, Boolean>,
    cameraFile: MutableState<File?>,
    pendingType: MutableState<String?>,
    type: String,
) {
    // The slot is stored before the permission check, so it is already set when the camera branch
    // starts the capture.
    pendingType.value = type
    if (cameraPerm.status.isGranted) {
        val file = createTempJpg(context)
        // The file is stored before launching, so the callback can find it even after recreation.
        cameraFile.value = file
        camera.launch(uriForFile(context, file))
    } else {
        cameraPerm.launchPermissionRequest()
    }
}

/**
 * createTempFile gives each shot a unique doc_*.jpg name under cache/documents, and mkdirs makes
 * sure that folder exists first.
 */
internal fun createTempJpg(context: Context): File =
    File.createTempFile("doc_", ".jpg", File(context.cacheDir, "documents").apply { mkdirs() })

/**
 * The authority is the package name plus ".fileprovider", so a FileProvider with that authority
 * must be able to serve files under cache/documents for getUriForFile to succeed.
 */
internal fun uriForFile(context: Context, file: File): Uri =
    FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

/** Копирует выбранные файлы в кеш под их именами; файлы других форматов считаются пропущенными. */
private fun copyPicked(context: Context, uris: List<Uri>): Pair<List<Pair<File, String>>, Int> {
    val files = mutableListOf<Pair<File, String>>()
    var skipped = 0
    for (uri in uris) {
        val mime = context.contentResolver.getType(uri)
        // A null or unlisted MIME type only increments skipped; nothing is copied for that URI.
        if (mime == null || mime !in UPLOAD_MIMES) { skipped++; continue }
        // The display name comes from the first cursor row. Anything up to the last '/' is cut
        // off, and a missing or blank name becomes "document".
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { c -> if (c.moveToFirst()) c.getString(0) else null }
            ?.substringAfterLast('/')?.takeIf { it.isNotBlank() } ?: "document"
        // One folder per file keeps the original name even when two picked files share it.
        val file = File(File(context.cacheDir, "documents/${System.nanoTime()}").apply { mkdirs() }, name)
        // Any failure during the copy, including a null input stream hitting the !!, turns into a
        // false result, and that file is left out of the list; it is not added to skipped.
        val copied = runCatching {
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        }.isSuccess
        if (copied) files += file to mime
    }
    // Returns the copied files with their MIME types, plus the number of URIs skipped for their
    // type.
    return files to skipped
}

// Pieces of the compiled list body DocumentsListContent, drawn with this screen's parts.
@Composable internal fun ExamFooter() = Text(DOCS_HINT, color = TvDim, style = MaterialTheme.typography.bodySmall)
@Composable internal fun LazyItemScope.DocumentsErrorItem(error: String) = LazyItemText(error)(this)
/**
 * The header is the personal-data card with the save button and its error drawn inside it.
 */
@Composable internal fun DocumentsHeader(vm: DocumentsViewModel, state: DocumentsUiState) =
    PersonalDataCard(state.fields, state.missing, EditFieldsAction(vm)) { SaveFieldsButton(state, SaveFieldsAction(vm)) }
/**
 * The footer is the same save button on its own, with the same error text and click action.
 */
@Composable internal fun DocumentsFooter(vm: DocumentsViewModel, state: DocumentsUiState) = SaveFieldsButton(state, SaveFieldsAction(vm))
/**
 * Calls DocumentRow with no upload in progress, no deletion, no slot error and empty extra
 * content; a null existing list is shown as an empty slot.
 */
@Composable internal fun DocSlotCard(
    slot: DocSlot,
    existing: List<Document>?,
    onReplace: () -> Unit,
    onUploadFromCamera: () -> Unit,
    onPreview: (Document) -> Unit,
    onDelete: (Document) -> Unit,
) = DocumentRow(slot, existing.orEmpty(), false, null, null, onReplace, onUploadFromCamera, onDelete, onPreview) {}
