/*
 * Renders the home dashboard. HomeScreen reads several state flows from a Hilt-provided
 * HomeViewModel, asks it to refresh each time the screen is resumed, and lays out a lazy list
 * inside AppShell. The list is built from private card composables: ActionCard, StatRow,
 * BalanceWidget and the amber TrainingNotice. The three cards share one panel look (16 dp rounded
 * corners, a border, a click target, 18 dp padding) and a square icon Chip tinted by the soft/ink
 * pairs declared below. The internal wrappers in the middle draw the same cards one at a time, so
 * another list body gets an identical look. The greeting line comes from the device clock and a
 * trimmed name string.
 */
package ru.galranix.specialist.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.galranix.specialist.domain.TrainingStatus
import ru.galranix.specialist.ui.components.AmberNotice
import ru.galranix.specialist.ui.components.AppShell
import ru.galranix.specialist.ui.components.LocalOpenOnboarding
import ru.galranix.specialist.ui.components.NavTab
import ru.galranix.specialist.ui.finance.Earnings
import ru.galranix.specialist.ui.finance.formatRub
import ru.galranix.specialist.ui.theme.TvBorder
import ru.galranix.specialist.ui.theme.TvDim
import ru.galranix.specialist.ui.theme.TvPanel
import ru.galranix.specialist.ui.theme.TvPrimary
import ru.galranix.specialist.ui.theme.TvText
import ru.galranix.specialist.ui.theme.TvTextStrong

/** Light-theme chip/notice tints — extend the project palette where it has none. */
internal val GreenSoft = Color(0xFFE7F6EC); internal val GreenInk = Color(0xFF21772F)
/**
 * The blue pair is private and tints the pool chips on this screen. The green and violet pairs are
 * internal, so other files in the module can reuse them.
 */
private val BlueSoft = Color(0xFFE6EEFC); private val BlueInk = Color(0xFF2563C9)
internal val VioletSoft = Color(0xFFEDE9FB); internal val VioletInk = Color(0xFF6A52D9)
private val AmberSoft = Color(0xFFFBEEDE); private val AmberInk = Color(0xFFD97A0B)

/**
 * HomeScreen only passes its navigation callbacks through to cards and the shell. Only the view
 * model parameter is resolved here, with hiltViewModel as its default.
 */
@Composable
fun HomeScreen(
    online: Boolean,
    pendingCount: Int,
    onPool: () -> Unit,
    onMine: () -> Unit,
    onDocuments: () -> Unit,
    onLocation: () -> Unit,
    onProfile: () -> Unit,
    onFinance: () -> Unit,
    onMessages: () -> Unit,
    onLogout: () -> Unit,
    onInvite: () -> Unit = {},
    vm: HomeViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Until the
    // first emission, each value is the flow's current or initial value.
    val name by vm.userName.collectAsStateWithLifecycle()
    val stats by vm.stats.collectAsStateWithLifecycle()
    val liveBalance by vm.liveBalance.collectAsStateWithLifecycle()
    val earnings by vm.earnings.collectAsStateWithLifecycle()
    val training by vm.training.collectAsStateWithLifecycle()
    val messagesUnread by vm.messagesUnread.collectAsStateWithLifecycle()
    // Refresh whenever this screen resumes.
    val lifecycleOwner = androidx.compose.ui.platform.LocalLifecycleOwner.current
    // repeatOnLifecycle runs the block each time the owner reaches RESUMED and cancels it when the
    // owner drops below that state. So vm.refresh() runs on first display and again on every
    // return to this screen. Because the key is lifecycleOwner, a new owner restarts the effect.
    androidx.compose.runtime.LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.RESUMED) { vm.refresh() }
    }

    // onHome is a no-op because this screen already is the HOME tab.
    AppShell(
        tab = NavTab.HOME,
        online = online,
        pendingCount = pendingCount,
        onHome = {},
        onPool = onPool,
        onFinance = onFinance,
        onProfile = onProfile,
        onLocation = onLocation,
        onDocuments = onDocuments,
        onLogout = onLogout,
        onInvite = onInvite,
        topBarActions = {
            IconButton(onClick = onLocation) { Icon(Icons.Filled.MyLocation, contentDescription = "Геолокация", tint = TvTextStrong) }
            IconButton(onClick = onProfile) { Icon(Icons.Filled.AccountCircle, contentDescription = "Профиль", tint = TvTextStrong) }
            Spacer(Modifier.size(4.dp))
        },
    ) { modifier ->
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            item {
                // Example: at 14:00 with a three-word full name, this shows "Добрый день, "
                // followed by the second and third words.
                Text("${greeting()}, ${greetingName(name)}", color = TvText, style = MaterialTheme.typography.headlineSmall)
            }
            // The notice item is added only when a training status exists and is active. Otherwise
            // the list goes straight from the greeting to the pool card.
            training?.takeIf { it.active }?.let { t ->
                item { TrainingNotice(t) }
            }
            item {
                ActionCard(
                    icon = Icons.Filled.Inbox, soft = BlueSoft, ink = BlueInk,
                    title = "Пул заявок", subtitle = "Доступны на вашей геопозиции",
                    onClick = onPool,
                )
            }
            item {
                ActionCard(
                    icon = Icons.Filled.Assignment, soft = GreenSoft, ink = GreenInk,
                    title = "Мои заказы", subtitle = "В работе и история выполнения",
                    onClick = onMine,
                )
            }
            item { PanelSection("Моя статистика") }
            // The pool stat and the pool action card both call onPool. The active and completed
            // rows below both call onMine.
            item { StatRow(Icons.Filled.Inbox, BlueSoft, BlueInk, stats.available, "В пуле заявок", "Доступны вам", onPool) }
            item { StatRow(Icons.Filled.Assignment, GreenSoft, GreenInk, stats.active, "В работе", "Приняты и выполняются", onMine) }
            item { StatRow(Icons.Filled.TaskAlt, VioletSoft, VioletInk, stats.completed, "Выполнено", "Завершённые заявки", onMine) }
            item { PanelSection("Финансы и связь") }
            item {
                // The view model supplies both nullable sources, and BalanceWidget chooses which
                // one to display.
                BalanceWidget(earnings = earnings, liveBalance = liveBalance, onClick = onFinance)
            }
            item {
                MessagesWidget(unread = messagesUnread, onClick = onMessages)
            }
        }
    }
}

/** Amber notice shown in training mode; tapping it opens the admission steps. */
@Composable
private fun TrainingNotice(t: TrainingStatus) {
    // Example: introLeft 3 gives "ещё 3 заявки", and introLeft 21 gives "ещё 21 заявку". When
    // introLeft is zero or negative, the closed count is shown instead.
    val progress =
        if (t.introLeft > 0) {
            // Interpolation happens inside this branch, so requestsWord only ever receives a
            // positive number.
            val left = t.introLeft
            "Знакомство: ещё $left ${requestsWord(left)} можно завершить без фото и полных бланков, " +
                "дальше — как в работе."
        } else {
            "Закрыто учебных заявок: ${t.closed}. Условия завершения — как в работе."
        }
    // The tap action comes from a composition local, so callers do not pass an onboarding callback
    // to this composable.
    val openOnboarding = LocalOpenOnboarding.current
    Column(
        Modifier
            .fillMaxWidth()
            // The whole notice opens the admission steps.
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = openOnboarding),
    ) {
        // The arguments are, in order: title, explanation, the progress line computed above, and
        // the action label.
        AmberNotice(
            "Учебный режим — до допуска к работе",
            "Заявки учебные, заказчик отвечает автоматически, оплата условная.",
            progress,
            "Шаги допуска →",
        )
    }
}

/** Заголовок группы карточек. */
@Composable
private fun PanelSection(title: String) {
    Text(title, color = TvDim, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold)
}

/** Карточка «Сообщения» со счётчиком непрочитанных. */
@Composable
private fun MessagesWidget(unread: Int, onClick: () -> Unit) {
    StatRow(Icons.Filled.Forum, VioletSoft, VioletInk, unread, "Сообщения", "Непрочитанные в чатах и поддержке", onClick)
}

// Pieces of the compiled list body HomeScreenLazyContent, drawn with this screen's cards.
@Composable internal fun HomeGreeting(name: String?) =
    Text("${greeting()}, ${greetingName(name)}", color = TvText, style = MaterialTheme.typography.headlineSmall)
/**
 * The wrapper keeps TrainingNotice private while still letting other list bodies draw it.
 */
@Composable internal fun TrainingBanner(t: TrainingStatus) = TrainingNotice(t)
@Composable internal fun PoolCard(onClick: () -> Unit) =
    ActionCard(Icons.Filled.Inbox, BlueSoft, BlueInk, "Пул заявок", "Доступны на вашей геопозиции", onClick)
/**
 * The column uses the same 18 dp spacing as the home LazyColumn, so the bundled action card and
 * two stat rows look the same as the separate items there. Unlike HomeScreen, this wrapper has no
 * available-count row.
 */
@Composable internal fun MineCard(onClick: () -> Unit, stats: HomeStats) = Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
    ActionCard(Icons.Filled.Assignment, GreenSoft, GreenInk, "Мои заказы", "В работе и история выполнения", onClick)
    StatRow(Icons.Filled.Assignment, GreenSoft, GreenInk, stats.active, "В работе", "Приняты и выполняются", onClick)
    StatRow(Icons.Filled.TaskAlt, VioletSoft, VioletInk, stats.completed, "Выполнено", "Завершённые заявки", onClick)
}
/**
 * This only reorders parameters so the click handler comes first, matching the other wrappers.
 */
@Composable internal fun FinanceCard(onClick: () -> Unit, earnings: Earnings?, liveBalance: Int?) = BalanceWidget(earnings, liveBalance, onClick)
@Composable internal fun MessagesCard(onClick: () -> Unit, unread: Int) = MessagesWidget(unread, onClick)

/** Russian plural for the intro counter: 1 заявку / 2 заявки / 5 заявок. */
private fun requestsWord(n: Int): String {
    // Worked cases: 21 → mod10 1, mod100 21 → "заявку". 11 → mod100 11 → "заявок". 22 → "заявки".
    // 12 → "заявок". 5 → "заявок".
    val mod10 = n % 10
    val mod100 = n % 100
    return when {
        mod10 == 1 && mod100 != 11 -> "заявку"
        mod10 in 2..4 && mod100 !in 12..14 -> "заявки"
        else -> "заявок"
    }
}

/**
 * Modifier order matters. The clip comes first, so the background and ripple follow the rounded
 * shape, and the padding comes after clickable, so the padded area is also tappable. The trailing
 * arrow is decorative and has no content description.
 */
@Composable
private fun ActionCard(icon: ImageVector, soft: Color, ink: Color, title: String, subtitle: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(TvPanel)
            .border(1.dp, TvBorder, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(18.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(15.dp),
    ) {
        Chip(icon = icon, soft = soft, ink = ink, size = 48.dp)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Text(title, color = TvText, style = MaterialTheme.typography.titleMedium)
            Text(subtitle, color = TvTextStrong, style = MaterialTheme.typography.bodyMedium)
        }
        Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null, tint = TvDim, modifier = Modifier.size(22.dp))
    }
}

@Composable
internal fun BalanceWidget(earnings: Earnings?, liveBalance: Int?, onClick: () -> Unit) {
    // Show the earnings stream when there is one; otherwise fall back to the live
    // balance, marked as conditional.
    val hasStream = earnings != null && (earnings.items.isNotEmpty() || liveBalance == null)
    // Cases: if earnings has items, it shows accepted, with inWork as the pending line. If
    // earnings has no items and liveBalance is null, it still shows earnings. If earnings has no
    // items and liveBalance is 150, it shows "Условно" 150. A liveBalance of -30 is shown as 0.
    // When both are null, it shows 0 and "Ожидается · " with formatRub(0).
    val (title, sub, amount) = when {
        // The non-null assertion holds because hasStream can only be true when earnings is
        // non-null.
        hasStream -> Triple("Начислено", "Ожидается · ${formatRub(earnings!!.inWork)}", earnings.accepted)
        liveBalance != null -> Triple("Условно", "Учебные заявки — вывести нельзя", liveBalance.coerceAtLeast(0))
        else -> Triple("Начислено", "Ожидается · ${formatRub(earnings?.inWork ?: 0)}", 0)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(TvPanel)
            .border(1.dp, TvBorder, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(18.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(15.dp),
    ) {
        Chip(icon = Icons.Filled.AccountBalanceWallet, soft = GreenSoft, ink = GreenInk, size = 48.dp)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("Баланс", color = TvText, style = MaterialTheme.typography.titleMedium)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(title, color = TvTextStrong, style = MaterialTheme.typography.bodyMedium)
                // The label sits on one row with the formatted amount in the primary color. The
                // pending or conditional note goes on the next line.
                Text(formatRub(amount), color = TvPrimary, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.bodyMedium)
            }
            Text(sub, color = TvTextStrong, style = MaterialTheme.typography.bodyMedium)
        }
        Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null, tint = TvDim, modifier = Modifier.size(22.dp))
    }
}

/**
 * StatRow uses the same panel as ActionCard but ends with a bold count instead of an arrow. The
 * count is printed as-is, without capping or formatting.
 */
@Composable
private fun StatRow(icon: ImageVector, soft: Color, ink: Color, count: Int, title: String, subtitle: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(TvPanel)
            .border(1.dp, TvBorder, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(18.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(15.dp),
    ) {
        Chip(icon = icon, soft = soft, ink = ink, size = 48.dp)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Text(title, color = TvText, style = MaterialTheme.typography.titleMedium)
            Text(subtitle, color = TvTextStrong, style = MaterialTheme.typography.bodyMedium)
        }
        Text(count.toString(), color = TvText, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
    }
}

/**
 * The corner radius is a fixed 12 dp whatever the size. At the 48 dp used everywhere here, the
 * icon is 48 × 0.46 ≈ 22 dp.
 */
@Composable
private fun Chip(icon: ImageVector, soft: Color, ink: Color, size: androidx.compose.ui.unit.Dp) {
    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(12.dp))
            .background(soft),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = null, tint = ink, modifier = Modifier.size(size * 0.46f))
    }
}

private fun greeting(): String {
    // Calendar.getInstance uses the default time zone, and HOUR_OF_DAY ranges over 0–23. The hour
    // is read only when the greeting recomposes, not on a timer. Example: 4 → "Доброй ночи", 5 →
    // morning, 22 → evening, 23 → night.
    val h = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY)
    return when (h) {
        in 5..11 -> "Доброе утро"
        in 12..17 -> "Добрый день"
        in 18..22 -> "Добрый вечер"
        else -> "Доброй ночи"
    }
}

/** "Имя Отчество" from a full "Фамилия Имя Отчество", else the name as-is, else a generic fallback. */
private fun greetingName(name: String?): String {
    // Null, empty and whitespace-only names all fall back to the generic word.
    if (name.isNullOrBlank()) return "специалист"
    // Splitting on single spaces and then dropping blanks makes runs of spaces count as one
    // separator.
    val parts = name.trim().split(" ").filter { it.isNotBlank() }
    // With four or more words, only the second and third are used. With one or two words, the
    // trimmed original is returned, and its inner spacing is kept unchanged.
    return if (parts.size >= 3) "${parts[1]} ${parts[2]}" else name.trim()
}
