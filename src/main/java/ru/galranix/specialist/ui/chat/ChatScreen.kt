/*
 * Renders one chat thread and its composer. The ViewModel state flows through buildRows, which
 * groups messages under local-day headers, and then into a reversed LazyColumn of bubbles,
 * attachments and receipts. While the screen is resumed, collect polls the feed and clears
 * matching notifications. The unsent draft is saved across recreation and cleared only once the
 * ViewModel reports that exact text as sent. Photo attachments arrive either from the camera,
 * through a cache file created by launchCamera and read back in the TakePicture result, or from
 * the system picker, and are handed to the ViewModel through onAttach.
 */
package ru.galranix.specialist.ui.chat

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.delay
import ru.galranix.specialist.BuildConfig
import ru.galranix.specialist.domain.ChatAttachment
import ru.galranix.specialist.domain.ChatMessage
import ru.galranix.specialist.ui.components.CenterLoading
import ru.galranix.specialist.ui.components.ConnectivityBanner
import ru.galranix.specialist.ui.components.FullscreenImage
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.theme.tvBackground
import ru.galranix.specialist.ui.theme.tvBlue
import ru.galranix.specialist.ui.theme.tvBorder
import ru.galranix.specialist.ui.theme.tvDim
import ru.galranix.specialist.ui.theme.tvPanel
import ru.galranix.specialist.ui.theme.tvPanelAlt
import ru.galranix.specialist.ui.theme.tvPrimary
import ru.galranix.specialist.ui.theme.tvPrimaryDark
import ru.galranix.specialist.ui.theme.tvRed
import ru.galranix.specialist.ui.theme.tvText
import ru.galranix.specialist.ui.theme.tvTextStrong
import ru.galranix.specialist.ui.theme.tvAmberDark

/**
 * Pause between reloads in collect. The next delay only starts after a reload returns, so the real
 * period is this value plus the time a reload takes.
 */
private const val POLL_MS = 10_000L

/**
 * Locale and formatters are built once at file level. TIME formats a message's clock time in
 * MetaLine, DAY formats headers for dates in the current year, and DAY_YEAR formats headers for
 * any other year.
 */
private val RU: Locale = Locale("")
private val TIME = DateTimeFormatter.ofPattern("", RU)
private val DAY = DateTimeFormatter.ofPattern("", RU)
private val DAY_YEAR = DateTimeFormatter.ofPattern("", RU)

/**
 * online and pendingCount only feed ConnectivityBanner. onOpenPdf receives a relative path plus a
 * display name from AttachmentView. By default vm comes from Hilt, scoped to the current
 * navigation entry.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(
    online: Boolean,
    pendingCount: Int,
    onBack: () -> Unit,
    onOpenPdf: (String, String?) -> Unit,
    vm: ChatViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state stops updating while the screen is in the
    // background, and the polling below stops too.
    val ui by vm.state.collectAsStateWithLifecycle()
    val number by vm.requestNumber.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Опрос ленты только на открытом экране; при свёрнутом приложении — стоп.
    LaunchedEffect(lifecycleOwner) {
        // repeatOnLifecycle starts collect on each entry into RESUMED and cancels it on leaving.
        // Cancellation reaches collect's finally block, so every resume pairs one onShown with one
        // onHidden, and returning to the screen reloads with markRead again.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { vm.collect(context) }
    }

    // Черновик переживает поворот экрана и пересоздание процесса.
    val text = rememberSaveable(init = InitialTextState)
    // Очищаем своевременно по версии отправки.
    LaunchedEffect(ui.sentTick) {
        // The draft is cleared only if it still equals the text that was sent, so anything typed
        // while the send was in flight survives. sentTick > 0 skips the initial value. For
        // example, if "hi" is sent and the field already reads "hi there" when the tick changes,
        // nothing is cleared.
        if (ui.sentTick > 0 && text.value == ui.sentText) text.value = ""
    }

    // Rows are rebuilt only when the messages key changes. Reversing puts the newest row at index
    // 0 to match reverseLayout. For example, [A1, A2, B1] across days A and B builds [DayA, A1,
    // A2, DayB, B1] and is stored as [B1, DayB, A2, A1, DayA], which draws DayA at the top.
    val rows = remember(ui.messages) { buildRows(ui.messages).asReversed() }
    val listState = rememberLazyListState()
    // The scroll effect below is keyed on the newest message id, so a poll that returns the same
    // tail does not yank the list back to the bottom after the user has scrolled up.
    val last = ui.messages.lastOrNull()
    // Новое — к низу (к экрану клавиатуры). При reverseLayout «низ» = индекс 0.
    LaunchedEffect(last?.id) { if (rows.isNotEmpty()) listState.animateScrollToItem(0) }

    // Holds the absolute URL of an image shown full screen, or null. Plain remember means a
    // configuration change closes the viewer.
    var fullscreen by remember { mutableStateOf<String?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // A thread title from the ViewModel wins. Otherwise the title falls back
                        // to the request number.
                        Text(
                            vm.threadTitle ?: "Чат по заявке № $number",
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            color = tvText,
                        )
                    }
                },
                navigationIcon = { IconButton(onClick = onBack, content = ChatScreenBackIcon) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = tvBackground,
                    titleContentColor = tvText,
                ),
            )
        },
        containerColor = tvBackground,
    ) { padding ->
        Column(
            Modifier
                .padding(padding)
                .consumeWindowInsets(padding)
                .fillMaxSize()
                .imePadding()   // чтобы поле ввода не уезжало под клавиатуру
        ) {
            // The banner and the optional pinned message sit above the list, so they stay visible
            // while it scrolls.
            ConnectivityBanner(online, pendingCount)
            ui.pinned?.let { PinnedBar(it) }

            // weight(1f) gives the list all the height left after the banners and the bottom bar.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // Order matters. The spinner and the error show only while there are no messages,
                // so a failed or running poll never hides a feed that is already loaded.
                when {
                    ui.loading && ui.messages.isEmpty() -> CenterLoading()
                    ui.loadError != null && ui.messages.isEmpty() -> Column(
                        Modifier.align(Alignment.Center).padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // This branch runs only after loadError was checked against null in the
                        // same state snapshot.
                        Text(ui.loadError!!, color = tvRed, textAlign = TextAlign.Center)
                        // The retry calls reload with its defaults, without markRead.
                        TvOutlineButton("", { vm.reload() })
                    }
                    // The empty-state text depends on which kind of thread the ViewModel holds.
                    ui.messages.isEmpty() -> Text(
                        emptyText(vm.thread),
                        modifier = Modifier.align(Alignment.Center).padding(24.dp),
                        color = tvDim,
                        textAlign = TextAlign.Center,
                    )
                    else -> LazyColumn(
                        Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(12.dp, 12.dp),
                        reverseLayout = true,   // новые внизу; rows уже развёрнуты
                        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom),
                    ) {
                        // Stable keys keep item identity and scroll position when polling replaces
                        // the list. Keys must be unique across day and message rows, because
                        // Compose lazy lists reject duplicates.
                        items(rows, key = { it.key }) { row ->
                            when (row) {
                                is ChatRow.Day -> DayHeader(row.label)
                                is ChatRow.Msg -> MessageBubble(
                                    row.message,
                                    onOpenImage = { fullscreen = it },
                                    onOpenPdf = onOpenPdf,
                                )
                            }
                        }
                    }
                }
            }

            // canWrite has three states: null shows no bottom bar, false shows the closed notice,
            // and true shows the composer.
            when (ui.canWrite) {
                null -> Unit
                false -> ClosedBar(ui.readOnlyReason)
                // Typing clears a send error, so the message disappears as soon as the user edits
                // the draft.
                true -> InputBar(
                    text = text.value,
                    onText = { text.value = it; if (ui.sendError != null) vm.clearSendError() },
                    state = ui,
                    onSend = SendMessageAction(vm, text),
                    onAttach = AttachFileAction(vm),
                    onRemovePhoto = RemovePhotoAction(vm),
                )
            }
        }
    }

    // The viewer is drawn after the Scaffold so it covers the whole screen, and its dismiss
    // callback resets the state to null.
    fullscreen?.let { url -> FullscreenImage(url) { fullscreen = null } }
}

/**
 * Пока экран на переднем плане: диалог отмечен открытым, его уведомления (тег — ключ диалога)
 * сняты, лента перечитывается каждые [POLL_MS].
 */
private suspend fun ChatViewModel.collect(context: Context) {
    // onShown runs before anything else, so the thread counts as open before the first reload. The
    // system service lookup can return null, in which case the notification step is skipped.
    onShown()
    context.getSystemService(NotificationManager::class.java)?.let { nm ->
        nm.activeNotifications.filter { it.tag == notificationKey }.forEach { nm.cancel(it.tag, it.id) }
    }
    // The first reload marks the thread as read and the later ones use defaults. The loop ends
    // only when delay or reload throws, usually through cancellation, and finally then calls
    // onHidden.
    try {
        reload(markRead = true)
        while (true) {
            delay(POLL_MS)
            reload()
        }
    } finally {
        onHidden()
    }
}

/**
 * The text depends on the thread: null means the chat attached to a request, two thread names get
 * their own texts, and any other value falls to the generic one.
 */
private fun emptyText(thread: String?): String = when (thread) {
    null -> "Сообщений пока нет.\nЗдесь можно написать заказчику и модератору по этой заявке — переписку видят все её участники."
    "support" -> "Здесь появятся ваши обращения в поддержку.\nНапишите вопрос — ответ придёт сюда и на почту."
    "general" -> "Объявлений пока нет.\nЗдесь администрация пишет новости платформы для всех участников."
    else -> "Сообщений пока нет — напишите первым.\nТелефоны и почта в общих чатах скрываются."
}

/**
 * Shows the pinned message's sender and text, cut to three lines with an ellipsis.
 */
@Composable
private fun PinnedBar(m: ChatMessage) {
    Row(
        Modifier.fillMaxWidth().background(tvPanelAlt).padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(Icons.Filled.PushPin, contentDescription = "", Modifier.size(18.dp), tint = tvPrimaryDark)
        val body = if (m.text.isBlank()) "" else m.text
        Text(
            "${m.senderName}: $body",
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            color = tvTextStrong,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

// ---- Даты --------------------------------------------------------------

/** Сообщения + заголовки дат. */
private fun buildRows(messages: List<ChatMessage>): List<ChatRow> {
    // A header is emitted whenever a message's local day differs from the last dated one, which
    // assumes the messages arrive in chronological order. A message whose time is missing or
    // unparsable gets no header and leaves lastDay unchanged, so it stays under the previous
    // header.
    val out = mutableListOf<ChatRow>()
    var lastDay: LocalDate? = null
    for (m in messages) {
        val day = localDateTime(m.createdAt)?.toLocalDate()
        if (day != null && day != lastDay) {
            out += ChatRow.Day(dayLabel(day), day)
            lastDay = day
        }
        out += ChatRow.Msg(m)
    }
    return out
}

/**
 * Null input or any parse failure yields null instead of throwing. The offset is converted to the
 * device zone first, so a message at 23:30 UTC shown in a UTC+3 zone becomes 02:30 and falls under
 * the next day.
 */
private fun localDateTime(iso: String?): LocalDateTime? {
    if (iso == null) return null
    return runCatching {
        OffsetDateTime.parse(iso)
            .atZoneSameInstant(ZoneId.systemDefault())
            .toLocalDateTime()
    }.getOrNull()
}

/**
 * "Today" is read when rows are built. Because rows are remembered by the messages list, the
 * labels update only when the messages change. The two fixed labels cover today and yesterday, and
 * other dates use DAY or DAY_YEAR depending on the year.
 */
private fun dayLabel(d: LocalDate): String {
    val today = LocalDate.now()
    return when {
        d == today -> ""
        d == today.minusDays(1) -> ""
        d.year == today.year -> d.format(DAY)
        else -> d.format(DAY_YEAR)
    }
}

/**
 * Any url starting with "http", which includes https, is kept as is. Anything else is treated as a
 * relative path and joined to WEB_BASE_URL with a slash between them.
 */
internal fun absoluteUrl(url: String): String =
    if (!url.startsWith("http")) BuildConfig.WEB_BASE_URL.trimEnd(*charArrayOf()) + "/" + url.trimStart(*charArrayOf())
    else url

// ---- Заголовок дня / пузырь ---------------------------------------------

@Composable
private fun DayHeader(label: String) {
    // Day headers are centred pills that span the row.
    Box(Modifier.fillMaxWidth().padding(vertical = 4.dp), contentAlignment = Alignment.Center) {
        Text(
            label,
            Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(tvPanelAlt)
                .padding(horizontal = 10.dp, vertical = 3.dp),
            color = tvTextStrong,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * The small 4dp corner sits on the sender's side: bottom-end for own messages and bottom-start for
 * others. Bubbles are capped at 300dp wide, and only other people's bubbles get a border.
 */
@Composable
private fun MessageBubble(m: ChatMessage, onOpenImage: (String) -> Unit, onOpenPdf: (String, String?) -> Unit) {
    val shape = RoundedCornerShape(
        topStart = 16.dp, topEnd = 16.dp,
        bottomEnd = if (m.mine) 4.dp else 16.dp,
        bottomStart = if (m.mine) 16.dp else 4.dp,
    )
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (m.mine) Arrangement.End else Arrangement.Start) {
        Column(
            Modifier
                .widthIn(max = 300.dp)
                .clip(shape)
                .background(if (m.mine) tvPrimary else tvPanel)
                .then(if (m.mine) Modifier else Modifier.border(1.dp, tvBorder, shape))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The sender line is shown only on others' messages. Attachments come before the text,
            // and the meta line always closes the bubble.
            if (!m.mine) SenderLine(m)
            m.attachments.forEach { AttachmentView(it, m.mine, onOpenImage, onOpenPdf) }
            if (m.text.isNotBlank()) {
                SelectionContainer {   // текст чата выделяем/копируем
                    Text(
                        m.text,
                        color = if (m.mine) Color.White else tvText,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
            MetaLine(m)
        }
    }
}

@Composable
private fun SenderLine(m: ChatMessage) {
    // Because the name's weight uses fill = false, a long name shrinks to leave room for the role
    // chip without pushing the chip to the far edge.
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            m.senderName,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            color = tvText,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f, fill = false),
        )
        // The caption takes precedence over the role label, and an empty result shows no chip. The
        // chip colour follows senderRole, with two named roles and a default for everything else.
        val tag = m.caption ?: m.roleLabel
        if (tag.isNotEmpty()) {
            val color = when (m.senderRole) {
                "client" -> tvBlue
                "moderator" -> tvAmberDark
                else -> tvPrimaryDark
            }
            Text(
                tag,
                Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(color.copy(alpha = 0.10f))
                    .padding(horizontal = 6.dp, vertical = 1.dp),
                color = color,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

@Composable
private fun ColumnScope.MetaLine(m: ChatMessage) {
    // The ColumnScope receiver is what allows align(End) inside the bubble. An unparsable time
    // shows as an empty string.
    val meta = if (m.mine) Color.White.copy(alpha = 0.8f) else tvDim
    Row(
        Modifier.align(Alignment.End),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            localDateTime(m.createdAt)?.format(TIME) ?: "",
            color = meta,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Normal,
        )
        // Receipts appear only on own messages that allow them: a double tick when others have
        // read the message, a single tick otherwise.
        if (m.mine && m.showReceipts) {
            val read = m.readByOthers
            Icon(
                if (read) Icons.Filled.DoneAll else Icons.Filled.Done,
                contentDescription = if (read) "" else "",
                Modifier.size(16.dp),
                tint = if (read) Color.White else meta,
            )
        }
    }
}

@Composable
private fun AttachmentView(
    a: ChatAttachment,
    mine: Boolean,
    onOpenImage: (String) -> Unit,
    onOpenPdf: (String, String?) -> Unit,
) {
    when {
        // Images are made absolute, and that same URL goes to the full-screen viewer.
        a.isImage -> {
            val url = absoluteUrl(a.url)
            AsyncImage(
                model = url,
                contentDescription = "Снимок — открыть на весь экран",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .width(240.dp)
                    .height(180.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (mine) tvPrimaryDark else tvPanelAlt)
                    .clickable { onOpenImage(url) },
            )
        }
        else -> {
            // PDF-вложение открываем во встроенной читалке; прочие типы не открываются.
            val isPdf = a.mimeType == "application/pdf" || a.url.lowercase().endsWith(".pdf")
            Row(
                Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (mine) tvPrimaryDark else tvPanelAlt)
                    .then(
                        if (isPdf) Modifier.clickable {
                            // The PDF path is passed relative, not through absoluteUrl.
                            // removePrefix drops a leading "api/" only when it is present.
                            onOpenPdf(a.url.trimStart(*charArrayOf()).removePrefix("api/"), a.name.ifBlank { "" })
                        } else Modifier,
                    )
                    .padding(horizontal = 10.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Filled.Description,
                    contentDescription = null,
                    tint = if (mine) Color.White else tvTextStrong,
                )
                Text(
                    a.name.ifBlank { "" },
                    color = if (mine) Color.White else tvText,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

@Composable
private fun ClosedBar(reason: String?) {
    // Falls back to a fixed notice when no reason is given.
    Row(
        Modifier.fillMaxWidth().background(tvPanel).padding(16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Lock, contentDescription = null, Modifier.size(18.dp), tint = tvDim)
        Spacer(Modifier.width(8.dp))
        Text(reason ?: "Переписка закрыта", color = tvTextStrong, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
    }
}

// ---- Панель ввода --------------------------------------------------------

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun InputBar(
    text: String,
    onText: (String) -> Unit,
    state: ChatUiState,
    onSend: () -> Unit,
    onAttach: (Uri, File?) -> Unit,
    onRemovePhoto: () -> Unit,
) {
    val context = LocalContext.current
    // Файл снимка, пока камера пишет; читаем в результате (OK/Cancel).
    val cameraFile = rememberSaveable { mutableStateOf<File?>(null) }

    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val file = cameraFile.value
        // The state is cleared before the file is used, so a stale path is never reused. The photo
        // is attached only for an OK result with a non-empty file. Otherwise the file is deleted.
        cameraFile.value = null
        if (ok && file != null && file.length() > 0) onAttach(Uri.fromFile(file), file)
        else file?.delete()
    }
    // When permission is granted, the camera opens straight away, with no second tap.
    val cameraPerm = rememberPermissionState(Manifest.permission.CAMERA) { granted ->
        if (granted) launchCamera(context, camera) { cameraFile.value = it }
    }
    // A cancelled pick returns null and is ignored. Picked content has no local file, so null goes
    // in the second argument.
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) onAttach(uri, null)
    }
    val menu = remember { mutableStateOf(false) }

    Column(
        Modifier.fillMaxWidth().background(tvPanel).padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The amber colour depends on an exact string match with the error text, so changing that
        // message elsewhere turns it red.
        state.sendError?.let {
            Text(
                it,
                color = if (it == "Нет связи — отправьте ещё раз") tvAmberDark else tvRed,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
        }
        // While a photo is being prepared, both attach and send are disabled.
        if (state.preparingPhoto) {
            Row(
                Modifier.padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp, color = tvPrimary)
                Text("Готовим снимок…", color = tvDim, style = MaterialTheme.typography.bodyMedium)
            }
        }
        // The preview loads the local file. Removing it is blocked while a send is in progress.
        state.photo?.let { p ->
            Row(
                Modifier.padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AsyncImage(
                    model = p.file,
                    contentDescription = "Прикреплённый снимок",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)).background(tvPanelAlt),
                )
                Text("Снимок прикреплён", Modifier.weight(1f), color = tvTextStrong, style = MaterialTheme.typography.bodyMedium)
                IconButton(onClick = onRemovePhoto, enabled = !state.sending, content = RemovePhotoIcon)
            }
        }

        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Bottom) {
            Box(contentAlignment = Alignment.TopStart) {
                // Attaching is disabled while sending or while a photo is being prepared.
                IconButton(
                    onClick = { menu.value = true },
                    modifier = Modifier.padding(bottom = 4.dp),
                    enabled = !state.sending && !state.preparingPhoto,
                    content = AttachPhotoIcon,
                )
                DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
                    DropdownMenuItem(
                        text = TakePhotoLabel,
                        leadingIcon = { Icon(Icons.Filled.PhotoCamera, null, tint = tvPrimary) },
                        onClick = OpenCameraAction(cameraPerm, menu, context, camera, cameraFile),
                    )
                    // Системный пикер без READ_MEDIA_*.
                    DropdownMenuItem(
                        text = PickFromGalleryLabel,
                        leadingIcon = { Icon(Icons.Filled.PhotoLibrary, null, tint = tvPrimary) },
                        onClick = PickImageAction(gallery, menu),
                    )
                }
            }

            OutlinedTextField(
                value = text,
                onValueChange = onText,
                modifier = Modifier.weight(1f),
                placeholder = { Text(if (state.photo != null) "Подпись к снимку…" else "") },
                maxLines = 5,
                minLines = 1,
                shape = RoundedCornerShape(14.dp),
            )

            // A photo alone is enough to send. For example, an attached photo with an empty field
            // gives true, while "   " with no photo gives false.
            val canSend = (text.isNotBlank() || state.photo != null) && !state.sending && !state.preparingPhoto
            Box(Modifier.size(48.dp).padding(bottom = 4.dp), contentAlignment = Alignment.Center) {
                // While sending, a spinner replaces the button, so a second tap cannot start
                // another send.
                if (state.sending) {
                    CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.5.dp, color = tvPrimary)
                } else {
                    IconButton(onClick = onSend, enabled = canSend) {
                        Icon(
                            Icons.AutoMirrored.Filled.Send,
                            contentDescription = "",
                            tint = if (canSend) tvPrimary else tvDim,
                        )
                    }
                }
            }
        }
    }
}

// TakePicture пишет снимок в файл кеша, выданный через FileProvider.
internal fun launchCamera(
    context: Context,
    launcher: ActivityResultLauncher<Uri>,
    setFile: (File) -> Unit,
) {
    // mkdirs has no effect if the directory already exists. The millisecond timestamp gives each
    // capture its own file name.
    val dir = File(context.cacheDir, "captures").apply { mkdirs() }
    // setFile runs before launch, so the result callback can always find the file.
    val file = File(dir, "chat-${System.currentTimeMillis()}.jpg").also(setFile)
    // The authority must match the FileProvider declared in the manifest, and its paths must cover
    // the captures directory. Otherwise getUriForFile throws IllegalArgumentException.
    val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    launcher.launch(uri)
}
