/*
 * Renders the invitation screen from the state held by ReferralsViewModel. The data comes in as an
 * optional Referrals and goes into one LazyColumn: first a header, then one loading, error or
 * offline item while there is no data, and once data exists the invite card, stats, terms, invited
 * rows and reward rows. InviteCard builds a QR bitmap locally with ZXing and hands copy and share
 * to the system clipboard and a share chooser. The small helpers below format rubles, dates and
 * the terms text and add label items to the list scope. The internal key, item and content helpers
 * at the end wrap the same private composables one by one.
 */
package ru.galranix.specialist.ui.referrals

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import ru.galranix.specialist.ui.components.AppShell
import ru.galranix.specialist.ui.components.Eyebrow
import ru.galranix.specialist.ui.components.NavTab
import ru.galranix.specialist.ui.components.SectionCard
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.finance.formatRub
import ru.galranix.specialist.ui.theme.tvBlue
import ru.galranix.specialist.ui.theme.tvDim
import ru.galranix.specialist.ui.theme.tvGreen
import ru.galranix.specialist.ui.theme.tvPanel
import ru.galranix.specialist.ui.theme.tvPrimaryDark
import ru.galranix.specialist.ui.theme.tvText
import ru.galranix.specialist.ui.theme.tvTextStrong

/** Экран «Приглашённые»: QR-код, ссылка-приглашение (копирование/шаринг), статистика, кабинет
 *  вознаграждений. Копирование — встроенным ClipboardManager. */
@Composable
fun ReferralsScreen(
    online: Boolean, pendingCount: Int, onHome: () -> Unit, onPool: () -> Unit,
    onFinance: () -> Unit, onLocation: () -> Unit, onProfile: () -> Unit,
    onDocuments: () -> Unit, onLogout: () -> Unit,
    vm: ReferralsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen recomposes from the latest state whenever it returns to the foreground.
    val state by vm.state.collectAsStateWithLifecycle()
    val data = state.data

    // No tab is highlighted (NavTab.NONE), and the invite action is a no-op because this screen is
    // the invite destination.
    AppShell(
        tab = NavTab.NONE, online = online, pendingCount = pendingCount,
        onHome = onHome, onPool = onPool, onFinance = onFinance, onLocation = onLocation,
        onProfile = onProfile, onDocuments = onDocuments, onLogout = onLogout, onInvite = {},
    ) { contentModifier ->
        LazyColumn(
            modifier = contentModifier.fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Until data arrives the subtitle is an empty string, so the header row still lays out
            // with only the title visible.
            item { SectionHeader("Приглашённые", data?.let { "${it.invited.size} чел." } ?: "") }

            // Состояния загрузки / ошибки / офлайн
            item {
                // Branch order sets priority and each branch needs data == null. Loading wins over
                // a stored error, and an error wins over being offline. Once any data exists none
                // of them shows, and the last loaded data stays on screen.
                when {
                    state.loading && data == null -> LoadingState("Загружаю ваши приглашения…")
                    // Retry calls vm.load() again. The error value itself is not shown, only a
                    // fixed message.
                    state.error != null && data == null -> ErrorState("Не удалось загрузить.") { vm.load() }
                    !online && data == null -> OfflineState()
                }
            }

            // The let runs in LazyListScope, so no data items are added at all while data is null.
            // The list then has only the header and the state item.
            data?.let { d ->
                val inviteUrl = d.link
                // QR + ссылка + копирование/шаринг
                if (inviteUrl != null) item { InviteCard(inviteUrl, d.code) }

                // Статистика приглашений
                item { ReferralsStatsItem(d) }

                // Условия вознаграждений — перечисляем только включённые механизмы
                item {
                    // Terms text comes from termsText, so it changes with whichever reward
                    // mechanisms are enabled in the data.
                    SectionCard {
                        Text("Как работает", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.ExtraBold, color = tvText)
                        Text(
                            text = termsText(d),
                            style = MaterialTheme.typography.bodySmall, color = tvTextStrong,
                        )
                    }
                }

                // Приглашённые
                sectionLabel("ПРИГЛАШЁННЫЕ (${d.invited.size})")
                // Both branches add exactly one kind of content after the label: a single
                // empty-state item, or one keyed row per invited person.
                if (d.invited.isEmpty()) {
                    item { EmptyState("Пока никого", "Поделитесь ссылкой — приглашённые появятся здесь") }
                } else {
                    // Rows are keyed by invited id and by reward id, so these ids must be unique
                    // within each list. Duplicate keys make LazyColumn throw.
                    items(d.invited, key = { it.id }) { InvitedRow(it) }
                }

                // Кабинет вознаграждений
                sectionLabel("НАЧИСЛЕНИЯ")
                // Same pattern as the invited list: a single empty item, or one row per reward
                // keyed by reward id.
                if (d.rewards.isEmpty()) {
                    item { EmptyState("Начислений пока нет", "Появятся, когда приглашённый выполнит заявку") }
                } else {
                    items(d.rewards, key = { it.id }) { RewardRow(it) }
                }
            }
        }
    }
}

/** Статистика приглашений: всего, выполняют, начислено. */
@Composable
internal fun ReferralsStatsItem(d: Referrals) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Total counts list entries, while "working" is a separate server-provided number, so the
        // two can differ.
        StatCard(Modifier.weight(1f), "Всего приглашено", d.invited.size.toString())
        StatCard(Modifier.weight(1f), "Выполняют", d.working.toString())
        // totalAmount is formatted with the shared formatRub helper used on the finance screens.
        StatCard(Modifier.weight(1f), "Начислено", formatRub(d.totalAmount))
    }
}

/** QR + ссылка + «Скопировать» / «Поделиться». */
@Composable
internal fun InviteCard(inviteUrl: String, inviteCode: String?) {
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    // The bitmap is rebuilt only when the URL changes. runCatching turns an encoding failure into
    // null, and the card then shows the link text without an image.
    val qr = remember(inviteUrl) { runCatching { qrBitmap(inviteUrl) }.getOrNull() }
    SectionCard {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // QR — чёрные модули на белом, без сглаживания при масштабировании
            qr?.let {
                // The bitmap has one pixel per QR module and is stretched to 200dp.
                // FilterQuality.None keeps module edges sharp instead of blurring them, which
                // keeps the code scannable.
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = "QR-код ссылки приглашения",
                    modifier = Modifier.size(200.dp),
                    filterQuality = FilterQuality.None,
                )
            }
            Text(
                text = inviteUrl,
                style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold,
                color = tvPrimaryDark, textAlign = TextAlign.Center,
            )
            // Код приглашения можно продиктовать вместо ссылки
            if (inviteCode != null) {
                // The phone number works as the invite code, so the text tells the user it can be
                // dictated into the referrer-phone field.
                Text(
                    text = "Код приглашения — ваш номер: $inviteCode. Его можно продиктовать: в форме " +
                        "регистрации есть поле «Телефон пригласившего».",
                    style = MaterialTheme.typography.bodyMedium, color = tvTextStrong,
                    textAlign = TextAlign.Center,
                )
            }
        }
        // The buttons sit in their own column below the centered block, so they keep the card's
        // full width instead of being centered.
        Column(modifier = Modifier.padding(top = 6.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Copy needs both the clipboard manager and a Context, because the confirmation is a
            // Toast.
            TvButton("Скопировать ссылку", { copyInviteLink(clipboard, inviteUrl, context) })
            TvOutlineButton("Поделиться", { shareInviteLink(context, inviteUrl) })
        }
    }
}

@Composable
private fun StatCard(modifier: Modifier, label: String, value: String) {
    // Each card gets a third of the row through the weight passed in by ReferralsStatsItem, so
    // long values must fit in that width.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(tvPanel)
            .padding(horizontal = 12.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Eyebrow(label, fontSize = 10.sp)
        // A single line with an ellipsis stops a long ruble amount from growing the card taller
        // than its neighbours.
        Text(
            text = value,
            color = tvText, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold,
            maxLines = 1, softWrap = false, overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
internal fun InvitedRow(invited: Invited) {
    SectionCard {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(invited.fullName, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Bold, color = tvText)
                StagePill(invited.stage)
                // Вспомогательная строка: дата регистрации + число принятых заявок
                val sub = buildString {
                    append("Регистрация ${formatDate(invited.registeredAt)}")
                    if (invited.requests > 0) append(" · принятых заявок: ${invited.requests}")
                }
                Text(sub, style = MaterialTheme.typography.labelSmall, color = tvDim)
            }
            // The amount is the per-person total from the data, formatted through rub.
            Text(rub(invited.amount), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = tvText)
        }
    }
}

@Composable
internal fun RewardRow(reward: Reward) {
    SectionCard {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The request wording and percent breakdown are used only for kind "deal" with a
                // non-blank request number. Any other reward, including a deal whose number is
                // blank, is shown as the fixed admission reward.
                val hasRequest = reward.kind == "deal" && reward.requestNumber.isNotBlank()
                val desc = if (hasRequest) "${reward.referredName} · заявка ${reward.requestNumber}" else "${reward.referredName} · допуск к работе"
                Text(desc, style = MaterialTheme.typography.bodyMedium, color = tvText)
                // Example: percent 10 and baseAmount 5000 give "… · 10 % от" followed by the
                // formatted base. The final amount on the right comes from reward.amount, not from
                // this product.
                val sub = if (hasRequest) "${formatDate(reward.createdAt)} · ${reward.percent} % от ${rub(reward.baseAmount)}"
                else "${formatDate(reward.createdAt)} · фиксированное вознаграждение"
                Text(sub, style = MaterialTheme.typography.labelSmall, color = tvDim)
            }
            Text("+${rub(reward.amount)}", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = tvGreen)
        }
    }
}

@Composable
private fun StagePill(stage: String) {
    // Only "active" and "verified" are mapped explicitly. Any other or unknown stage string falls
    // back to the grey "registered" label.
    val (color, label) = when (stage) {
        "active" -> tvGreen to "Выполняет заявки"
        "verified" -> tvBlue to "Допущен к работе"
        else -> tvDim to "Зарегистрировался"
    }
    // The pill background is the stage color at 14% alpha, and the dot and label use the same
    // color at full strength.
    Row(
        modifier = Modifier.clip(CircleShape).background(color.copy(alpha = 0.14f)).padding(horizontal = 11.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Box(modifier = Modifier.size(7.dp).clip(CircleShape).background(color))
        Text(label, style = MaterialTheme.typography.labelSmall, color = color, fontWeight = FontWeight.Bold)
    }
}

/** QR-код ссылки приглашения прямо на устройстве — ZXing, без внешнего сервиса. */
@Throws(WriterException::class)
private fun qrBitmap(content: String): Bitmap {
    // Width and height 0 let ZXing pick the smallest matrix, one cell per module plus the margin.
    // A version-1 code of 21 modules becomes 23×23 with MARGIN 1. UTF-8 is set so non-ASCII
    // characters in the URL encode correctly.
    val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, mapOf(
        EncodeHintType.MARGIN to 1, // тихая зона вокруг кода — чтобы читалось при сканировании
        EncodeHintType.CHARACTER_SET to "UTF-8",
    ))
    val width = matrix.width
    val height = matrix.height
    // По пикселю на модуль: чёрный — модуль, белый — фон
    val pixels = IntArray(width * height) { index ->
        val (x, y) = index % width to index / width
        if (matrix[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
    }
    // createBitmap copies the ARGB int array into an immutable bitmap of exactly the matrix size.
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}

/**
 * Thin wrapper so the row composables format amounts the same way as formatRub.
 */
private fun rub(amount: Int): String = formatRub(amount)

/** «ГГГГ-ММ-ДД…» → «ДД.ММ.ГГГГ»; иначе строка без изменений. */
private fun formatDate(iso: String): String {
    // Only the first ten characters are split on "-". A timestamp like "YYYY-MM-DDThh:mm" becomes
    // "DD.MM.YYYY", and the time part is dropped. Any other shape, including an empty string, is
    // returned unchanged.
    val datePart = iso.take(10).split("-")
    return if (datePart.size == 3) "${datePart[2]}.${datePart[1]}.${datePart[0]}" else iso
}

/** Текст блока «Как работает» — только по включённым механизмам. */
private fun termsText(d: Referrals): String {
    // Each mechanism is listed only when its value is positive. Zero or negative fixedAmount or
    // percent removes that phrase.
    val conditions = buildList {
        if (d.fixedAmount > 0) add("фиксированную выплату за каждого приглашённого, допущенного к работе")
        if (d.percent > 0) add("процент с выплат по первым сделкам приглашённого")
    }
    // With both mechanisms on, the two phrases are joined by "; " after "Вы получите:". With
    // neither on, only the base sentence remains, with no trailing list.
    return if (conditions.isEmpty()) {
        "Приглашайте специалистов по ссылке или номеру: каждый, кто зарегистрируется, будет связан с вами."
    } else {
        "Приглашайте специалистов по ссылке или номеру: каждый, кто зарегистрируется, будет связан с вами. " +
            "Вы получите: ${conditions.joinToString("; ")}."
    }
}

@Composable
private fun SectionHeader(title: String, subtitle: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.ExtraBold, color = tvText)
        Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = tvDim)
    }
}

@Composable
private fun SectionLabel(text: String) {
    // Top padding adds space above each label on top of the list's 12dp item spacing.
    Text(text, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold, color = tvDim, modifier = Modifier.padding(top = 6.dp))
}

/**
 * Adds the label as one unkeyed item, so section labels can be written inline in the LazyColumn
 * builder like other items.
 */
private fun LazyListScope.sectionLabel(text: String) = item { SectionLabel(text) }

@Composable
private fun LoadingState(text: String) {
    // Spacing is centered, so the spinner and text stay together in the middle of the row rather
    // than at its edges.
    Row(Modifier.fillMaxWidth().padding(vertical = 24.dp), horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally), verticalAlignment = Alignment.CenterVertically) {
        CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
        Text(text, style = MaterialTheme.typography.bodyMedium, color = tvTextStrong)
    }
}

@Composable
private fun ErrorState(text: String, onRetry: () -> Unit) {
    SectionCard {
        Text(text, style = MaterialTheme.typography.bodyMedium, color = tvText)
        // The retry button is supplied by the caller. This composable has no loading state of its
        // own.
        TvOutlineButton("Повторить", onRetry)
    }
}

@Composable
private fun OfflineState() = EmptyState("Нет связи", "Приглашения появятся, когда телефон снова будет в сети")

@Composable
private fun EmptyState(title: String, subtitle: String) {
    Column(Modifier.fillMaxWidth().padding(vertical = 16.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = tvText)
        Text(subtitle, style = MaterialTheme.typography.bodySmall, color = tvDim, textAlign = TextAlign.Center)
    }
}

private fun copyInviteLink(clipboard: ClipboardManager, url: String, context: Context) {
    // Replaces the current clipboard text with the plain URL. The Toast then confirms the action,
    // since the clipboard gives no visible feedback.
    clipboard.setText(AnnotatedString(url))
    Toast.makeText(context, "Ссылка скопирована", Toast.LENGTH_SHORT).show()
}

private fun shareInviteLink(context: Context, url: String) {
    // The link is sent as plain text in EXTRA_TEXT, so any app that accepts text can receive it.
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
    // The chooser has no title (null) and is launched from the composition's Context.
    context.startActivity(Intent.createChooser(send, null))
}

// Pieces of the compiled list body ReferralsLazyContent, drawn with this screen's parts.
@Composable internal fun ReferralsHeaderItem(data: Referrals?) = SectionHeader("Приглашённые", data?.let { "${it.invited.size} чел." } ?: "")
/**
 * The error text passed in is shown as the message, unlike the main screen's fixed text. Retry
 * calls vm.load().
 */
@Composable internal fun ReferralsErrorItem(error: String, vm: ReferralsViewModel) = ErrorState(error) { vm.load() }
/**
 * Passes the Referrals code alongside the link, matching the main screen's call.
 */
@Composable internal fun ReferralsInviteItem(link: String, d: Referrals) = InviteCard(link, d.code)

/**
 * Returns the invited entry's id for a list position, the same key the main list uses. The index
 * must be inside d.invited.
 */
internal class ReferralsInvitedKey(private val d: Referrals) : (Int) -> Any {
    override fun invoke(index: Int): Any = d.invited[index].id
}
/**
 * Index-based counterpart of the reward key, returning d.rewards[index].id.
 */
internal class ReferralsRewardKey(private val d: Referrals) : (Int) -> Any {
    override fun invoke(index: Int): Any = d.rewards[index].id
}
/**
 * Draws the invited row at a given index. The LazyItemScope parameter is accepted but not used.
 */
internal class ReferralsInvitedItem(private val d: Referrals) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) = InvitedRow(d.invited[index])
}

/**
 * Groups fixed-text sections as composable functions built from the same private state and label
 * composables as the main screen.
 */
internal object ReferralsScreenContent {
    @Composable fun loadingSection() = LoadingState("Загружаю ваши приглашения…")
    /**
     * The empty state tells the user that a phone number in the profile becomes the invitation
     * code.
     */
    @Composable fun noPhoneSection() = EmptyState("Ссылки пока нет", "Укажите телефон в профиле — он станет кодом приглашения")
    @Composable fun invitedHeaderItem() = SectionLabel("ПРИГЛАШЁННЫЕ")
    @Composable fun invitedEmptyItem() = EmptyState("Пока никого", "Поделитесь ссылкой — приглашённые появятся здесь")
    @Composable fun rewardsHeaderItem() = SectionLabel("НАЧИСЛЕНИЯ")
    /**
     * The footnote repeats the base sentence of termsText in dim body text, without the conditions
     * list.
     */
    @Composable fun footnoteItem() = Text(
        "Приглашайте специалистов по ссылке или номеру: каждый, кто зарегистрируется, будет связан с вами.",
        style = MaterialTheme.typography.bodySmall, color = tvDim,
    )
}
