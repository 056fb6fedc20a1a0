/*
 * Renders the finance tab: it reads the view model's state with lifecycle awareness and runs the
 * view model's collectFinance only while the screen is RESUMED. It wraps a LazyColumn in AppShell,
 * with the list body coming from FinanceScreenListContent. The rest of the file holds the pieces
 * that list uses: balance cards with animated sums, earning cards and live income rows that
 * animate in. Status strings become coloured pills through FinPill, and amounts and dates are
 * formatted by rub and formatDate.
 */
package ru.galranix.specialist.ui.finance

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import ru.galranix.specialist.ui.components.AppShell
import ru.galranix.specialist.ui.components.Eyebrow
import ru.galranix.specialist.ui.components.NavTab
import ru.galranix.specialist.ui.components.SectionCard
import ru.galranix.specialist.ui.components.TrainingPill
import ru.galranix.specialist.ui.theme.TvAmber
import ru.galranix.specialist.ui.theme.TvBorder
import ru.galranix.specialist.ui.theme.TvDim
import ru.galranix.specialist.ui.theme.TvGreen
import ru.galranix.specialist.ui.theme.TvPanel
import ru.galranix.specialist.ui.theme.TvText

/**
 * Экран «Финансы»: начисления по заявкам, живой баланс и поток поступлений.
 *
 * Живые кадры воспроизводятся, только пока экран в состоянии RESUMED.
 */
@Composable
fun FinanceScreen(
    online: Boolean,
    pendingCount: Int,
    onHome: () -> Unit,
    onPool: () -> Unit,
    onLocation: () -> Unit,
    onProfile: () -> Unit,
    onDocuments: () -> Unit,
    onLogout: () -> Unit,
    onInvite: () -> Unit = {},
    vm: FinanceViewModel = hiltViewModel(),
) {
    // The State holder itself is kept as well as its value, so BalanceContent can read freshIds
    // from it when it is handed down to the list content.
    val stateDelegate = vm.state.collectAsStateWithLifecycle()
    // Snapshot of the live finance data for this composition; when the flow emits again, the
    // screen recomposes with a new value.
    val live = stateDelegate.value.live
    val lifecycleOwner = LocalLifecycleOwner.current

    // Воспроизведение — только пока мы на переднем плане.
    LaunchedEffect(lifecycleOwner) {
        // repeatOnLifecycle starts the block each time the owner reaches RESUMED and cancels it
        // when the owner drops below that state. Playback therefore stops on pause and starts
        // again on resume. Keying the LaunchedEffect on lifecycleOwner restarts this wiring if the
        // owner changes. with(vm) makes the view model an implicit receiver, so collectFinance
        // resolves against it while the block's coroutine scope is also in scope.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            with(vm) { collectFinance() }
        }
    }

    // onFinance is a no-op because this screen already is the finance tab.
    AppShell(
        tab = NavTab.FINANCE,
        online = online,
        pendingCount = pendingCount,
        onHome = onHome,
        onPool = onPool,
        onFinance = {},
        onLocation = onLocation,
        onProfile = onProfile,
        onDocuments = onDocuments,
        onLogout = onLogout,
        onInvite = onInvite,
    ) { modifier ->
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = FinanceScreenListContent(live, stateDelegate),
        )
    }
}

// Pieces of the list body FinanceScreenListContent; the static ones are FinanceScreenComposableSingletons.
@Composable internal fun LazyItemScope.FinanceHeader() = FinanceScreenComposableSingletons.header(this)
/**
 * Each wrapper passes its LazyItemScope receiver straight through to the matching singleton
 * lambda.
 */
@Composable internal fun LazyItemScope.EarningsTitle() = FinanceScreenComposableSingletons.earningsTitle(this)
@Composable internal fun LazyItemScope.EarningsEmpty() = FinanceScreenComposableSingletons.earningsEmpty(this)
@Composable internal fun LazyItemScope.TrainingNotice() = FinanceScreenComposableSingletons.trainingNotice(this)
@Composable internal fun LazyItemScope.IncomesEmpty() = FinanceScreenComposableSingletons.incomesEmpty(this)

/** Начислено (принято) и ожидается (в работе) по заявкам. */
@Composable
internal fun EarningsBalanceContent(earnings: Earnings) {
    // weight(1f) on both cards splits the row width equally, with 10.dp between them.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.fillMaxWidth()) {
        BalanceCard(modifier = Modifier.weight(1f), label = "Начислено", amount = earnings.accepted, accent = TvGreen)
        BalanceCard(modifier = Modifier.weight(1f), label = "Ожидается", amount = earnings.inWork, accent = TvAmber)
    }
}

/** Живой баланс; подсвечивается, пока есть свежие поступления. */
@Composable
internal fun BalanceContent(live: LiveFinance, stateDelegate: State<FinanceUiState>) {
    // The highlight stays on for as long as freshIds is non-empty, and the green fade in
    // BalanceCard follows it on and off.
    BalanceCard(
        modifier = Modifier.fillMaxWidth(), label = "Зачислено на баланс", amount = live.balance,
        accent = TvGreen, highlight = stateDelegate.value.freshIds.isNotEmpty(),
    )
}

/**
 * The heading shows the current number of live incomes, for example "· 3" when the list holds
 * three.
 */
@Composable
internal fun IncomesTitleContent(live: LiveFinance) {
    Eyebrow("Живой поток активного контракта · ${live.incomes.size}")
}

/** Карточка баланса с анимированной суммой; [highlight] подсвечивает фон зелёным. */
@Composable
private fun BalanceCard(
    modifier: Modifier,
    label: String,
    amount: Int,
    accent: Color,
    highlight: Boolean = false,
) {
    // On first composition the target amount is shown at once. Later changes count from the old
    // number to the new one over 1200 ms, so a jump from 1000 to 1500 passes through intermediate
    // values.
    val animatedAmount by animateIntAsState(amount, animationSpec = tween(1200), label = "сумма")
    // Подсветка фона при [highlight].
    val pulse by animateColorAsState(
        if (highlight) TvGreen.copy(alpha = 0.18f) else Color.Transparent,
        animationSpec = tween(durationMillis = 600),
        label = "подсветка",
    )
    // clip comes before both backgrounds so each is rounded. The pulse colour is drawn over the
    // opaque TvPanel, which lets a transparent pulse leave the plain panel showing.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(TvPanel)
            .background(pulse)
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Eyebrow(label, accent)
        Text(rub(animatedAmount), color = TvText, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
    }
}

/**
 * Строка живого кадра. Появление строки анимируется разворотом и проявлением.
 * [fresh]=true — зелёная подсветка и рамка; false — обычная рамка без подсветки.
 */
@Composable
internal fun LiveIncomeRow(e: LiveIncome, fresh: Boolean, modifier: Modifier = Modifier) {
    // Свежая строка стартует скрытой и сразу получает targetState=true — вход анимируется; старая видна сразу.
    val visibleState = remember { MutableTransitionState(!fresh).apply { targetState = true } }
    // visibleState is remembered without a key, so only the value of fresh at first composition
    // decides whether the row animates in. A later change of fresh only fades the background and
    // border colours over 600 ms.
    val bg by animateColorAsState(
        if (fresh) TvGreen.copy(alpha = 0.18f) else Color.Transparent,
        tween(600),
        label = "подсветка",
    )
    val border by animateColorAsState(if (fresh) TvGreen else TvBorder, tween(600), label = "рамка")
    // Only an enter transition is given: the height expands over 500 ms while the content fades in
    // over 700 ms.
    AnimatedVisibility(
        visibleState = visibleState,
        modifier = modifier,
        enter = expandVertically(tween(500)) + fadeIn(tween(700)),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(TvPanel)
                .background(bg)
                .border(1.dp, border, RoundedCornerShape(14.dp))
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The amount sits on the left; the training marker, if any, and the status pill
                // are grouped on the right.
                Text(rub(e.amount), color = TvText, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (e.training) TrainingPill()
                    FinPill(e.status)
                }
            }
            // Blank parts are dropped before joining, so a client "A" with an empty station shows
            // "A" without a trailing separator. If both are blank, the line is empty.
            Text(
                listOf(e.client, e.station).filter { it.isNotBlank() }.joinToString(" · "),
                color = TvDim,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                "Заявка ${e.requestNumber} · ${formatDate(e.date)}",
                color = TvDim,
                style = MaterialTheme.typography.labelSmall,
            )
            // The platform fee is always shown, including when it is zero.
            Text(
                "Комиссия платформы ${rub(e.fee)}",
                color = TvDim,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/** Карточка заработка. Статус — пилюля «Начислено»/«Ожидается». */
@Composable
internal fun EarningRow(e: Earning) {
    SectionCard {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(rub(e.amount), color = TvText, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            // The boolean becomes one of the status keys FinPill understands: true gives the green
            // "Начислено", false gives the amber "Ожидается".
            FinPill(if (e.accepted) "accepted" else "expected")
        }
        Text(
            listOf(e.counterparty, e.station).filter { it.isNotBlank() }.joinToString(" · "),
            color = TvDim, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis,
        )
        Text("Заявка ${e.requestNumber} · ${formatDate(e.date)}", color = TvDim, style = MaterialTheme.typography.labelSmall)
        // The transport line appears only for a strictly positive value; zero or negative amounts
        // hide it.
        if (e.transport > 0) {
            Text("В том числе транспортные расходы ${rub(e.transport)}", color = TvDim, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/** Пилюля финансового статуса. Выплаченное — зелёная точка «Зачислено». */
@Composable
private fun FinPill(status: String) {
    // "paid" and "accepted" share green but get different labels. Any unrecognised status is shown
    // as its raw string in the dim colour, so new statuses still render.
    val (c, label) = when (status) {
        "paid", "accepted" -> TvGreen to if (status == "accepted") "Начислено" else "Зачислено"
        "pending" -> TvAmber to "В обработке"
        "expected" -> TvAmber to "Ожидается"
        else -> TvDim to status
    }
    // The pill background is the status colour at 14% alpha, while the dot at its start uses the
    // full colour.
    Row(
        modifier = Modifier.clip(CircleShape).background(c.copy(alpha = 0.14f))
            .padding(horizontal = 11.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Box(Modifier.size(7.dp).clip(CircleShape).background(c))
        Text(label, color = c, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
    }
}

/**
 * Amount formatting in this file goes through here, so changing the currency format is done by
 * changing formatRub.
 */
private fun rub(amount: Int): String = formatRub(amount)

/** YYYY-MM-DD → DD.MM.YYYY (если не три части — как есть). */
private fun formatDate(iso: String): String {
    // take(10) drops any time suffix before splitting, so "aaaa-bb-cc" followed by a time part
    // gives "cc.bb.aaaa". Input that does not split into exactly three parts, including an empty
    // string, is returned whole and not truncated.
    val p = iso.take(10).split("-")
    return if (p.size == 3) "${p[2]}.${p[1]}.${p[0]}" else iso
}
