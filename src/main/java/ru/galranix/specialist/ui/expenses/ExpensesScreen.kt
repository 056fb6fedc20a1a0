/*
 * Shows the transport expenses of one request and a bottom-sheet form for adding one. It reads two
 * flows from ExpensesViewModel: state holds the list, totals, form and notices, and request
 * supplies the status that decides whether adding is offered. The screen reloads when it enters
 * composition and shows each notice in a snackbar before clearing it. Tapping a receipt opens
 * either the PDF viewer or a full-screen image. The form passes each edit to the view model and
 * accepts one receipt from the camera, the gallery or a PDF document; a delete waits for a
 * confirmation dialog first.
 */
package ru.galranix.specialist.ui.expenses

import android.Manifest
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import java.io.File
import ru.galranix.specialist.domain.Expense
import ru.galranix.specialist.domain.ExpenseStatus
import ru.galranix.specialist.domain.TransportType
import ru.galranix.specialist.ui.chat.absoluteUrl
import ru.galranix.specialist.ui.chat.launchCamera
import ru.galranix.specialist.ui.components.CenterLoading
import ru.galranix.specialist.ui.components.ConnectivityBanner
import ru.galranix.specialist.ui.components.DecimalField
import ru.galranix.specialist.ui.components.FullscreenImage
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.theme.tvAmber
import ru.galranix.specialist.ui.theme.tvBackground
import ru.galranix.specialist.ui.theme.tvBlue
import ru.galranix.specialist.ui.theme.tvBorder
import ru.galranix.specialist.ui.theme.tvDim
import ru.galranix.specialist.ui.theme.tvGreen
import ru.galranix.specialist.ui.theme.tvPanel
import ru.galranix.specialist.ui.theme.tvRed
import ru.galranix.specialist.ui.theme.tvText
import ru.galranix.specialist.ui.theme.tvTextStrong
import ru.galranix.specialist.util.expenseTotalsText
import ru.galranix.specialist.util.formatDateTime
import ru.galranix.specialist.util.formatRubKop

/** Расход, отмеченный к удалению: до подтверждения в диалоге ничего не удаляется. */
internal fun setExpenseToDelete(state: MutableState<Expense?>, expense: Expense?) {
    // Passing null closes the confirmation dialog, because ExpensesScreen shows it only while this
    // state is non-null.
    state.value = expense
}

/**
 * Транспортные расходы заявки: список с суммами и решениями заказчика, добавление расхода с
 * чеком (снимок или PDF), удаление ещё не рассмотренного.
 */
@Composable
fun ExpensesScreen(
    online: Boolean,
    pendingCount: Int,
    onBack: () -> Unit,
    onOpenPdf: (String, String?) -> Unit,
    vm: ExpensesViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()
    val request by vm.request.collectAsStateWithLifecycle()
    // "Добавить расход" is offered only while the request's status is in EXPENSE_OPEN_STATUSES.
    val canAdd = request?.status in EXPENSE_OPEN_STATUSES
    val toDelete = remember { mutableStateOf<Expense?>(null) }
    var fullscreen by remember { mutableStateOf<String?>(null) }
    val snackbar = remember { SnackbarHostState() }

    // Runs once each time this screen enters composition, including after returning to it or after
    // recreation.
    LaunchedEffect(Unit) { vm.reload() }
    // Keyed on the notice: showSnackbar suspends until the snackbar is gone, and only then is the
    // notice cleared. If a new notice arrives first, the effect restarts, cancels the old snackbar
    // and shows the new one.
    LaunchedEffect(state.notice) {
        state.notice?.let {
            snackbar.showSnackbar(it)
            vm.clearNotice()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("Транспортные расходы", color = tvText, maxLines = 1)
                        // The request number line is shown only when the number is present and not
                        // blank.
                        request?.requestNumber?.takeIf { it.isNotBlank() }?.let {
                            Text("Заявка № $it", color = tvDim, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = tvBlue)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = tvBackground, titleContentColor = tvText),
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = tvBackground,
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            ConnectivityBanner(online, pendingCount)
            when {
                // Full-screen loading and error states apply only while the list is empty; once
                // expenses exist, the list stays visible and errors appear inline through
                // state.error.
                state.loading && state.expenses.isEmpty() -> CenterLoading()
                state.loadError != null && state.expenses.isEmpty() -> Column(
                    Modifier.fillMaxWidth().padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The branch condition has already checked that loadError is non-null.
                    Text(state.loadError!!, color = tvRed)
                    TvOutlineButton("Обновить", { vm.reload() })
                }
                else -> LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    item {
                        // When expenseTotalsText returns null, a hint about accepted receipts is
                        // shown instead; the line turns amber while any amount is still pending.
                        Text(
                            expenseTotalsText(state.confirmed, state.pending) ?: "Такси, автобус, электричка — с чеком",
                            color = if (state.pending > 0) tvAmber else tvTextStrong,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    state.error?.let { item { Text(it, color = tvRed) } }
                    // Keyed by expense id, so rows keep their identity when the list reloads or an
                    // item is removed.
                    items(state.expenses, key = { it.id }) { e ->
                        ExpenseCard(
                            e,
                            deleting = state.deletingId == e.id,
                            onDelete = SetExpenseToDelete(e, toDelete),
                            onOpenReceipt = { url ->
                                // The PDF viewer takes a path under the API base; the receipt URL may be absolute.
                                if (e.receiptIsPdf) onOpenPdf(url.substringAfter("api/"), e.receiptName)
                                else fullscreen = absoluteUrl(url)
                            },
                        )
                    }
                    // The add button appears at the end of the list, and only when canAdd is true.
                    if (canAdd) item { TvButton("Добавить расход", { vm.openForm() }) }
                }
            }
        }
    }

    // The sheet is composed only while form.open is true; closing it through the view model
    // removes it.
    if (state.form.open) ExpenseFormSheet(state.form, vm)

    // The dialog names the expense by type and formatted amount, and deletion starts only from its
    // confirm button.
    toDelete.value?.let { e ->
        AlertDialog(
            onDismissRequest = ClearExpenseToDelete(toDelete),
            title = { Text("Удалить расход?") },
            text = { Text("${e.typeLabel}, ${formatRubKop(e.amount)}") },
            confirmButton = { TextButton(onClick = DeleteExpenseAction(vm, e, toDelete)) { Text("Удалить", color = tvRed) } },
            dismissButton = { TextButton(onClick = ClearExpenseToDelete(toDelete)) { Text("Отмена") } },
        )
    }

    // Closing the full-screen image clears fullscreen, which removes it from composition.
    fullscreen?.let { url -> FullscreenImage(url) { fullscreen = null } }
}

/**
 * Draws one expense: type and amount, description, status, rejection reason, creation time, a
 * receipt link, and a delete control only where the expense allows it.
 */
@Composable
private fun ExpenseCard(e: Expense, deleting: Boolean, onDelete: () -> Unit, onOpenReceipt: (String) -> Unit) {
    // One shape is used for clip, border and background, so all three share the same rounded
    // corners.
    val shape = RoundedCornerShape(14.dp)
    // REJECTED is checked first; then any status flagged confirmed is green, and every other
    // status is amber.
    val statusColor = when {
        e.status == ExpenseStatus.REJECTED -> tvRed
        e.status.confirmed -> tvGreen
        else -> tvAmber
    }
    Column(
        Modifier.fillMaxWidth().clip(shape).background(tvPanel).border(1.dp, tvBorder, shape).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(e.typeLabel, Modifier.weight(1f), color = tvText, fontWeight = FontWeight.SemiBold)
            Text(formatRubKop(e.amount), color = tvText, fontWeight = FontWeight.Bold)
        }
        e.description?.let { Text(it, color = tvTextStrong, style = MaterialTheme.typography.bodyMedium) }
        Text(e.status.label, color = statusColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
        e.rejectionReason?.let { Text(it, color = tvRed, style = MaterialTheme.typography.bodyMedium) }
        Text(formatDateTime(e.createdAt), color = tvDim, style = MaterialTheme.typography.labelSmall)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With a receipt URL the name (or "Чек") is a tappable link; without one the row shows
            // "Без чека" in dim text.
            e.receiptUrl?.let { url ->
                Text(
                    e.receiptName ?: "Чек",
                    Modifier.weight(1f).clickable { onOpenReceipt(url) },
                    color = tvBlue,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            } ?: Text("Без чека", Modifier.weight(1f), color = tvDim)
            // While this expense is being deleted a spinner replaces the button. When canDelete is
            // false and nothing is being deleted, the when has no matching branch and nothing is
            // drawn.
            when {
                deleting -> CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                e.canDelete -> TextButton(onClick = onDelete) { Text("Удалить", color = tvRed) }
            }
        }
    }
}

@Composable
private fun ExpenseFormSheet(form: ExpenseForm, vm: ExpensesViewModel) {
    val context = LocalContext.current
    // attachPhoto takes the image URI plus the camera file when there is one; gallery picks pass
    // null because they leave no temp file behind.
    val attachPhoto = AttachPhoto(vm)
    // Файл снимка, пока камера пишет; после ответа камеры — в чек или в удаление.
    val cameraFile = rememberSaveable { mutableStateOf<File?>(null) }
    // Only a successful, non-empty shot is attached, through its file URI; any other result
    // deletes the temp file.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val file = cameraFile.value
        cameraFile.value = null
        if (ok && file != null && file.length() > 0) attachPhoto(Uri.fromFile(file), file) else file?.delete()
    }
    // After the permission is granted, the callback starts the camera at once, so the user does
    // not need to tap again.
    val cameraPerm = rememberPermissionState(Manifest.permission.CAMERA) { granted ->
        if (granted) launchCamera(context, camera) { cameraFile.value = it }
    }
    // PickVisualMedia returns null when the user cancels, and nothing is attached.
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) attachPhoto(uri, null)
    }
    // OpenDocument is limited to application/pdf by the mime array passed at launch.
    val pdf = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) AttachPdf(vm)(uri)
    }
    val setType = SetTransportType(vm)

    // Dismissing the sheet tells the view model to close the form rather than hiding the sheet
    // locally.
    ModalBottomSheet(onDismissRequest = { vm.closeForm() }, containerColor = tvBackground) {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Новый расход", color = tvText, style = MaterialTheme.typography.titleMedium)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip per TransportType entry; a chip is selected when it equals form.type.
                TransportType.entries.forEach { t ->
                    FilterChip(selected = form.type == t, onClick = { setType(t) }, label = { Text(t.label) })
                }
            }
            DecimalField(value = form.amount, onValueChange = SetAmount(vm), label = "Сумма, ₽")
            OutlinedTextField(
                value = form.description,
                onValueChange = SetDescription(vm),
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Описание") },
                maxLines = 4,
            )
            // The receipt area has three exclusive states: preparing, an attached receipt with a
            // remove button, or the three source buttons. The sources are offered only when no
            // receipt is attached, so the form holds at most one.
            when {
                form.preparingReceipt -> Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                    Text("Готовим чек…", color = tvDim)
                }
                form.receipt != null -> Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(form.receipt.name, Modifier.weight(1f), color = tvTextStrong, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // Removing the receipt is disabled while the form is being sent.
                    IconButton(onClick = { vm.removeReceipt() }, enabled = !form.sending) {
                        Icon(Icons.Filled.Close, contentDescription = "Убрать чек", tint = tvRed)
                    }
                }
                else -> FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // With the permission the camera starts at once; without it only the request
                    // is shown, and the permission callback above starts the camera after a grant.
                    TvOutlineButton("Снять чек", {
                        if (cameraPerm.status.isGranted) launchCamera(context, camera) { cameraFile.value = it }
                        else cameraPerm.launchPermissionRequest()
                    })
                    TvOutlineButton("Из галереи", {
                        gallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    })
                    TvOutlineButton("PDF", { pdf.launch(arrayOf("application/pdf")) })
                }
            }
            form.error?.let { Text(it, color = tvRed) }
            // form.canSend decides whether sending is allowed, and the button shows a spinner
            // while form.sending is true.
            TvButton("Отправить", { vm.send() }, enabled = form.canSend, loading = form.sending)
        }
    }
}
