/*
 * Shows one inspection request and drives its workflow through RequestDetailViewModel. The screen
 * collects the request and its related flows, and refreshes while resumed and after status
 * changes. The screen-level composable owns the dialog flags (claim, release, selected media,
 * fullscreen URL), and DetailContent only sets them, so every dialog is drawn here, above the
 * content. The status decides which action buttons appear. Finishing first opens a readiness check
 * held in the ViewModel's finishCheck, and confirmation stays disabled until that check allows it.
 * Gallery items open MediaDialog, whose buttons depend on whether the file has been sent or was
 * rejected.
 */
package ru.galranix.specialist.ui.request

import android.Manifest
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import coil.compose.AsyncImage
import com.google.accompanist.permissions.rememberPermissionState
import java.io.File
import ru.galranix.specialist.domain.InspectionRequest
import ru.galranix.specialist.domain.MediaItem
import ru.galranix.specialist.domain.RailwayRegions
import ru.galranix.specialist.domain.RequestKind
import ru.galranix.specialist.domain.RequestStatus
import ru.galranix.specialist.ui.components.AmberNotice
import ru.galranix.specialist.ui.components.CenterLoading
import ru.galranix.specialist.ui.components.ConnectivityBanner
import ru.galranix.specialist.ui.components.Eyebrow
import ru.galranix.specialist.ui.components.FullscreenImage
import ru.galranix.specialist.ui.components.LabeledRow
import ru.galranix.specialist.ui.components.SectionCard
import ru.galranix.specialist.ui.components.TrainingPill
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.expenses.EXPENSE_OPEN_STATUSES
import ru.galranix.specialist.ui.expenses.ExpensesEntryCard
import ru.galranix.specialist.ui.request.RequestDetailTexts as Texts
import ru.galranix.specialist.ui.theme.tvAmber
import ru.galranix.specialist.ui.theme.tvBackground
import ru.galranix.specialist.ui.theme.tvDim
import ru.galranix.specialist.ui.theme.tvGreen
import ru.galranix.specialist.ui.theme.tvPrimary
import ru.galranix.specialist.ui.theme.tvRed
import ru.galranix.specialist.ui.theme.tvText
import ru.galranix.specialist.util.RouteLauncher
import ru.galranix.specialist.util.arrivedOnTime
import ru.galranix.specialist.util.deadlineInfo
import ru.galranix.specialist.util.formatDateTime
import ru.galranix.specialist.util.formatRub

/**
 * Карточка заявки: сведения, действия по статусу (взять, отказаться, начать и завершить
 * осмотр), бланки, расходы, фото и видео осмотра. Обновляется каждые 20 с, пока экран на
 * переднем плане. Каждый callback получает id заявки.
 */
@Composable
fun RequestDetailScreen(
    online: Boolean,
    pendingCount: Int,
    onBack: () -> Unit,
    onOpenChat: (String) -> Unit,
    onOpenExpenses: (String) -> Unit,
    onOpenAct: (String) -> Unit,
    onOpenVu25: (String) -> Unit,
    onOpenInvestigation: (String) -> Unit,
    onOpenPoa: (String) -> Unit,
    onCapture: (String) -> Unit,
    vm: RequestDetailViewModel = hiltViewModel(),
) {
    val request by vm.request.collectAsStateWithLifecycle()
    // chatAvailable and chatUnread stay State objects instead of delegated values, so they are
    // read inside TopBarActions and only the top bar recomposes when they change.
    val chatAvailable = vm.chatAvailable.collectAsStateWithLifecycle()
    val chatUnread = vm.chatUnread.collectAsStateWithLifecycle()
    val loadError by vm.loadError.collectAsStateWithLifecycle()
    val finishCheck by vm.finishCheck.collectAsStateWithLifecycle()

    // Периодическое обновление идёт, только пока экран в RESUMED; первое — сразу при возврате.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner. repeatOnLifecycle cancels the refresh loop when the screen
    // leaves RESUMED and starts it again on the next resume.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { refreshPeriodically(vm) }
    }
    // Готовность бланков — при каждом возврате на экран (из бланков) и при смене статуса.
    LifecycleResumeEffect(request?.status) {
        // The effect restarts whenever the status changes, so document readiness is fetched again
        // after actions such as start or finish.
        vm.refreshDocs()
        PauseOrDisposeResult(this)
    }

    // These flags are shared with DetailContent: its buttons set them to true, and the dialogs
    // below reset them.
    val confirmClaim = remember { mutableStateOf(false) }
    val confirmRelease = remember { mutableStateOf(false) }
    val selected = remember { mutableStateOf<MediaItem?>(null) }
    // Holds the URL shown in FullscreenImage; null hides the viewer.
    var fullscreen by remember { mutableStateOf<String?>(null) }
    // Осмотр начинается и без разрешения — тогда без координат.
    val locationPerm = rememberPermissionState(Manifest.permission.ACCESS_FINE_LOCATION) { vm.start() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(request?.let { "Заявка № ${it.requestNumber}" } ?: "Заявка", color = tvText) },
                navigationIcon = { BackIconContent(onBack)() },
                actions = { TopBarActions({ onOpenChat(vm.requestId) }, chatAvailable, chatUnread)(this) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = tvBackground, titleContentColor = tvText),
            )
        },
        containerColor = tvBackground,
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            ConnectivityBanner(online, pendingCount)
            // A local copy, so the branches below can smart-cast it.
            val r = request
            when {
                // The error is shown only while nothing is cached (see RequestDetailViewModel.refresh).
                r == null && loadError != null -> Column(
                    Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The branch condition ensures loadError is non-null here.
                    Text(loadError!!, color = tvRed, textAlign = TextAlign.Center)
                    TvOutlineButton("Повторить", RefreshAction(vm))
                }
                // No cached request and no error yet means the first load is still running.
                r == null -> CenterLoading()
                else -> DetailContent(
                    r, vm, confirmClaim, confirmRelease, selected,
                    onStart = LocationPermissionAction(locationPerm, vm),
                    onOpenExpenses = onOpenExpenses,
                    onOpenAct = onOpenAct,
                    onOpenVu25 = onOpenVu25,
                    onOpenInvestigation = onOpenInvestigation,
                    onOpenPoa = onOpenPoa,
                    onCapture = onCapture,
                )
            }
        }
    }

    // Confirming hands the claim to the ViewModel and closes the dialog; dismissing only resets
    // the flag.
    if (confirmClaim.value) {
        AlertDialog(
            onDismissRequest = DismissClaimAction(confirmClaim),
            title = { Text("Взять заявку?") },
            text = { Text("Заявка перейдёт в «Мои заявки».") },
            confirmButton = { TextButton(ClaimConfirmAction(RequestDetailClaimRef(vm), confirmClaim), content = Texts.yesButton) },
            dismissButton = { TextButton(DismissClaimAction(confirmClaim), content = Texts.cancelButton) },
        )
    }
    // Same pattern as the claim dialog, for releasing the request.
    if (confirmRelease.value) {
        AlertDialog(
            onDismissRequest = DismissReleaseAction(confirmRelease),
            title = Texts.releaseTitle,
            text = Texts.releaseText,
            confirmButton = { TextButton(ReleaseConfirmAction(RequestDetailReleaseRef(vm), confirmRelease), content = Texts.yesButton) },
            dismissButton = { TextButton(DismissReleaseAction(confirmRelease), content = Texts.cancelButton) },
        )
    }
    // The dialog exists while finishCheck is non-null. Dismissing it goes through the ViewModel,
    // and Завершить stays disabled until check.canFinish.
    finishCheck?.let { check ->
        AlertDialog(
            onDismissRequest = RequestDetailCloseFinishCheckRef(vm),
            title = Texts.finishTitle,
            text = { FinishCheckBody(check) },
            confirmButton = {
                TextButton(RequestDetailFinishRef(vm), enabled = check.canFinish) { Text("Завершить") }
            },
            dismissButton = { TextButton(RequestDetailCloseFinishCheckRef(vm), content = Texts.cancelButton) },
        )
    }
    // Closing the dialog clears the selection, and opening a photo stores its URL for the
    // fullscreen viewer below.
    selected.value?.let { item ->
        MediaDialog(
            item,
            onDismiss = { selected.value = null },
            onOpen = { fullscreen = it },
            onCaption = RequestDetailSaveCaptionRef(vm),
            onDelete = RequestDetailDeleteMediaRef(vm),
            onDrop = RequestDetailDropRejectedRef(vm),
        )
    }
    // Closing the viewer resets fullscreen to null.
    fullscreen?.let { url -> FullscreenImage(url) { fullscreen = null } }
}

/**
 * Lays out the request card, the status actions, documents, expenses, gallery and timeline in one
 * scrolling column. The extra flows are collected here, so changes to them recompose this body
 * without touching the screen's Scaffold.
 */
@Composable
private fun DetailContent(
    r: InspectionRequest,
    vm: RequestDetailViewModel,
    confirmClaim: MutableState<Boolean>,
    confirmRelease: MutableState<Boolean>,
    selected: MutableState<MediaItem?>,
    onStart: () -> Unit,
    onOpenExpenses: (String) -> Unit,
    onOpenAct: (String) -> Unit,
    onOpenVu25: (String) -> Unit,
    onOpenInvestigation: (String) -> Unit,
    onOpenPoa: (String) -> Unit,
    onCapture: (String) -> Unit,
) {
    val context = LocalContext.current
    val action by vm.action.collectAsStateWithLifecycle()
    val docs by vm.docs.collectAsStateWithLifecycle()
    val faultLabel by vm.faultLabel.collectAsStateWithLifecycle()
    val expenses by vm.expenses.collectAsStateWithLifecycle()
    val media by vm.media.collectAsStateWithLifecycle()

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        SectionCard {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Eyebrow(r.kind.label)
                if (r.isTraining) TrainingPill()
            }
            Text(r.status.label, color = tvText, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // До начала осмотра — срок прибытия; после — успел ли к сроку.
            if (r.inspectionStartedAt == null) {
                // The text and its urgency come from deadlineInfo: urgency 2 is red, 1 amber,
                // anything else dim, and a null result shows nothing.
                deadlineInfo(r.arrivalDeadline)?.let {
                    Text(it.text, color = when (it.urgency) { 2 -> tvRed; 1 -> tvAmber; else -> tvDim })
                }
            } else {
                // A null result from arrivedOnTime shows no line.
                arrivedOnTime(r.inspectionStartedAt, r.arrivalDeadline)?.let { onTime ->
                    Text(if (onTime) "Прибыл к сроку" else "Прибыл позже срока", color = if (onTime) tvGreen else tvRed)
                }
            }
            // An empty wagon list shows a dash instead of a blank value.
            LabeledRow("Вагоны", r.wagonNumbers.joinToString(", ").ifEmpty { "—" })
            // A missing station name or code is dropped, so with only a code the row shows just
            // the code and no separator.
            LabeledRow("Станция", listOfNotNull(r.stationName, r.stationCode).joinToString(" · "))
            r.railwayRegion?.let { LabeledRow("Дорога", RailwayRegions.label(it)) }
            faultLabel?.let { LabeledRow("Код неисправности", it) }
            r.faultDescription?.let { LabeledRow("Неисправность", it) }
            r.clientComment?.let { LabeledRow("Комментарий заказчика", it) }
            r.specialistPayout?.let { LabeledRow("Выплата", formatRub(it)) }
            // The route button needs both coordinates.
            if (r.stationLat != null && r.stationLng != null) {
                TvOutlineButton("Маршрут до станции", { RouteLauncher.open(context, r.stationLat, r.stationLng, r.stationName) })
            }
        }

        if (r.actReturnedForRework) {
            // The return time is shown only when actReturnedAt is set, and a missing reason
            // becomes an empty line.
            AmberNotice("Акт возвращён на доработку", r.actReturnReason.orEmpty(), r.actReturnedAt?.let(::formatDateTime))
        }

        // Ошибка действия; нажатие убирает её.
        action.error?.let {
            Text(it, Modifier.fillMaxWidth().clickable(onClick = vm::clearError), color = tvRed)
        }

        // Each status shows only its own actions. CREATED offers a claim through a confirmation
        // dialog. ACCEPTED offers start, which goes through the location permission request, and
        // release. IN_PROGRESS offers capture and the finish check. Any other status has no
        // buttons.
        when (r.status) {
            RequestStatus.CREATED ->
                TvButton("Взять заявку", { confirmClaim.value = true }, loading = action.loading)
            RequestStatus.ACCEPTED -> {
                TvButton("Начать осмотр", onStart, loading = action.loading)
                // Release is disabled while an action runs, so it cannot overlap start.
                TvOutlineButton("Отказаться от заявки", { confirmRelease.value = true }, enabled = !action.loading, color = tvRed)
            }
            RequestStatus.IN_PROGRESS -> {
                TvButton("Фото и видео осмотра", { onCapture(r.id) })
                TvButton("Завершить осмотр", RequestDetailOpenFinishCheckRef(vm), loading = action.loading)
            }
            else -> Unit
        }

        // The documents section stays hidden until the request has been claimed.
        if (r.status != RequestStatus.CREATED) {
            SectionCard(title = "Документы") {
                // The explicit hint replaces the filled or not-filled wording, while the colour
                // still follows missing, which is !poaIssued.
                DocEntry("Доверенность", !r.poaIssued, if (r.poaIssued) "выдана" else "ещё не выдана") { onOpenPoa(r.id) }
                if (r.kind == RequestKind.TECH_CONDITION) {
                    // While docs has not loaded, missing is null and the row shows no status.
                    DocEntry("Акт техсостояния", docs?.actMissing) { onOpenAct(r.id) }
                    DocEntry("ВУ-25", docs?.vu25Missing) { onOpenVu25(r.id) }
                }
                // The investigation form appears for detachment requests and for any other request
                // flagged as requiring one.
                if (r.kind == RequestKind.DETACHMENT || r.requiresInvestigation) {
                    DocEntry("Расследование отцепки", docs?.investigationMissing) { onOpenInvestigation(r.id) }
                }
            }
        }

        if (r.status in EXPENSE_OPEN_STATUSES) {
            ExpensesEntryCard(expenses) { onOpenExpenses(r.id) }
        }

        if (media.isNotEmpty()) {
            SectionCard(title = "Фото и видео") {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Keyed by media id, so a thumbnail keeps its identity when items are added,
                    // removed or reordered.
                    items(media.size, key = { media[it].id }, itemContent = { MediaGalleryItemContent(media, selected)(this, it) })
                }
            }
        }

        SectionCard(title = "Ход заявки") {
            // The stages always appear in this fixed order, and a stage without a timestamp is
            // skipped.
            listOf(
                "Создана" to r.createdAt,
                "Принята" to r.acceptedAt,
                "Осмотр начат" to r.inspectionStartedAt,
                "Осмотр завершён" to r.inspectionCompletedAt,
                "Закрыта" to r.closedAt,
            ).forEach { (label, at) -> if (at != null) LabeledRow(label, formatDateTime(at)) }
        }
    }
}

/** Строка бланка: название, отметка готовности (null — не известна) и переход к бланку. */
@Composable
private fun DocEntry(title: String, missing: Boolean?, hint: String? = null, onClick: () -> Unit) {
    // The whole row is clickable, so tapping the title or the status opens the form.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, Modifier.weight(1f), color = tvPrimary, fontWeight = FontWeight.SemiBold)
        missing?.let {
            // missing = true without a hint shows "не заполнен" in amber, and false shows
            // "заполнен" in green; a null missing shows no status at all.
            Text(hint ?: if (it) "не заполнен" else "заполнен", color = if (it) tvAmber else tvGreen, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** Содержимое диалога завершения: проверка, что не отправлено, и причины неготовности. */
@Composable
private fun FinishCheckBody(check: FinishCheck) {
    // While the check runs, only the spinner shows, and the early return skips the results.
    if (check.loading) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
            Text("Проверяем готовность…", color = tvDim)
        }
        return
    }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (check.pendingMedia > 0) Text("Ещё не отправлено файлов: ${check.pendingMedia}", color = tvAmber)
        if (check.pendingForms > 0) Text("Ещё не отправлено бланков: ${check.pendingForms}", color = tvAmber)
        // A null ready means the check itself failed, not that the request is unready.
        if (check.ready == null) Text("Не удалось проверить готовность", color = tvRed)
        check.reasons.forEach { Text("• $it", color = tvText) }
        // Shown when the server says the request is not ready but a training request may still be
        // finished.
        if (check.ready == false && check.introAllowed) Text("Учебная заявка: можно завершить", color = tvDim)
        // "Всё готово" needs both canFinish and an empty list of reasons.
        if (check.canFinish && check.reasons.isEmpty()) Text("Всё готово", color = tvGreen)
    }
}

/**
 * Вложение галереи: просмотр и подпись; серверное — открыть, изменить подпись, удалить;
 * отклонённое сервером — убрать из очереди.
 */
@Composable
private fun MediaDialog(
    item: MediaItem,
    onDismiss: () -> Unit,
    onOpen: (String) -> Unit,
    onCaption: (String, String) -> Unit,
    onDelete: (String) -> Unit,
    onDrop: (Long) -> Unit,
) {
    // Keyed on item.id, so opening another item resets edit mode, the caption draft and the delete
    // confirmation.
    var editing by remember(item.id) { mutableStateOf(false) }
    val caption = remember(item.id) { mutableStateOf(item.caption.orEmpty()) }
    val confirmDelete = remember(item.id) { mutableStateOf(false) }
    // Same source choice as MediaThumb: the server URL first, then the local file.
    val model: Any? = item.url ?: item.localPath?.let(::File)

    // The delete confirmation replaces the main dialog instead of stacking on it. The early return
    // keeps both from showing at once.
    if (confirmDelete.value) {
        AlertDialog(
            onDismissRequest = { confirmDelete.value = false },
            title = { Text("Удалить файл?") },
            confirmButton = {
                TextButton({ confirmDelete.value = false; onDelete(item.id); onDismiss() }, content = Texts.confirmDeleteButton)
            },
            dismissButton = { TextButton({ confirmDelete.value = false }, content = Texts.cancelDeleteButton) },
        )
        return
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (item.mediaType == "video") "Видео" else "Фото") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The preview needs a photo and a source; a video or an item with neither URL nor
                // path shows only text.
                if (item.mediaType != "video" && model != null) {
                    AsyncImage(
                        model = model,
                        contentDescription = item.caption,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(10.dp)),
                    )
                }
                item.wagonNumber?.let { Text("Вагон $it", color = tvDim) }
                if (editing) {
                    OutlinedTextField(caption.value, CaptionChangeAction(caption), label = { Text("Подпись") })
                } else if (!item.caption.isNullOrBlank()) {
                    Text(item.caption, color = tvText)
                }
                when {
                    // A rejection reason takes precedence over the waiting note.
                    item.rejectedReason != null -> Text(item.rejectedReason, color = tvRed)
                    item.pending -> Text("Ждёт отправки", color = tvAmber)
                }
            }
        },
        confirmButton = {
            when {
                // The first match picks the confirm button. A rejected item still in the outbox
                // can be dropped, for example outboxId 7 calls onDrop(7). Any other pending item
                // gets no button. Edit mode offers save, and a sent photo offers open in
                // fullscreen.
                item.pending && item.rejectedReason != null && item.outboxId != null ->
                    TextButton({ onDrop(item.outboxId); onDismiss() }, content = Texts.dropButton)
                item.pending -> Unit
                editing -> TextButton(
                    CaptionSubmitAction({ onCaption(item.id, it); onDismiss() }, caption),
                    content = Texts.saveButton,
                )
                item.url != null && item.mediaType != "video" ->
                    TextButton({ onOpen(item.url) }, content = Texts.openButton)
            }
        },
        dismissButton = {
            if (!item.pending && !editing) {
                // Edit and delete are offered only for sent items outside edit mode.
                Row {
                    TextButton({ editing = true }) { Texts.editLabel() }
                    TextButton(ConfirmDeleteAction(confirmDelete)) { Texts.deleteLabel() }
                }
            } else {
                // In edit mode this only leaves editing; the typed draft stays until the dialog is
                // reopened for another item. Otherwise it closes the dialog.
                TextButton({ if (editing) editing = false else onDismiss() }, content = Texts.cancelEditButton)
            }
        },
    )
}
