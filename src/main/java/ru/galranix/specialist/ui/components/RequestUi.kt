/*
 * Pieces of the request list screens: a card for one request, a two-segment pool/mine switch, a
 * search field, a refresh button, an empty-list hint, and the filter that the search text feeds.
 * All composables here are stateless. The caller owns the selected segment, the query text and the
 * refreshing flag, and receives the callbacks. filterByQuery only narrows a list it is given and
 * keeps that list's order.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.galranix.specialist.domain.InspectionRequest
import ru.galranix.specialist.ui.theme.TvAmber
import ru.galranix.specialist.ui.theme.TvBorder
import ru.galranix.specialist.ui.theme.TvDim
import ru.galranix.specialist.ui.theme.TvPanel
import ru.galranix.specialist.ui.theme.TvPanelAlt
import ru.galranix.specialist.ui.theme.TvPrimary
import ru.galranix.specialist.ui.theme.TvRed
import ru.galranix.specialist.ui.theme.TvText
import ru.galranix.specialist.ui.theme.TvTextStrong
import ru.galranix.specialist.util.deadlineInfo
import ru.galranix.specialist.util.formatRub

// The static lambdas of this file live in RequestSearchSlots, so no lambda below
// may be free of captures (the compiler would generate a class of the same name).

/** Карточка заявки в списке: номер, статус, вид, вагоны и станция, срок прибытия, выплата. */
@Composable
fun RequestCard(request: InspectionRequest, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(16.dp)
    // Modifier order matters here. The first padding is the gap around the card. clip comes before
    // background and clickable, so both the fill and the ripple stay rounded. The last padding is
    // inside the card, so the whole card stays tappable.
    Column(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(shape)
            .background(TvPanel)
            .border(1.dp, TvBorder, shape)
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) takes the spare width, which pushes the training pill and the status chip
            // to the end of the row.
            Text(
                "Заявка ${request.requestNumber}",
                Modifier.weight(1f),
                color = TvText,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
            )
            if (request.isTraining) TrainingPill()
            // The chip is clipped to a circle shape before its background is drawn, which gives a
            // pill around the status label.
            Text(
                request.status.label,
                Modifier.clip(CircleShape).background(TvPanelAlt).padding(horizontal = 11.dp, vertical = 5.dp),
                color = TvTextStrong,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Text(request.kind.label, color = TvTextStrong, style = MaterialTheme.typography.bodyMedium)
        // Wagons and station share one line and are cut with an ellipsis, so a long wagon list
        // never makes the card taller.
        Text(
            "Вагон ${request.wagonSummary} · ${request.stationName}",
            color = TvText,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // No line is shown when deadlineInfo returns null. Urgency 0 is dim, 1 is amber, and every
        // other value is red.
        deadlineInfo(request.arrivalDeadline)?.let { d ->
            val color = when (d.urgency) {
                0 -> TvDim
                1 -> TvAmber
                else -> TvRed
            }
            Text(d.text, color = color, style = MaterialTheme.typography.labelSmall)
        }
        // The payout line appears only when a payout is set.
        request.specialistPayout?.let {
            Text(formatRub(it), color = TvPrimary, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.ExtraBold)
        }
    }
}

/** Переключатель «Пул заявок» / «Мои заказы»; [poolSelected] — выбран пул. */
@Composable
fun RequestsToggle(poolSelected: Boolean, onPool: () -> Unit, onMine: () -> Unit, modifier: Modifier = Modifier) {
    // A grey track with 4 dp padding, over which the selected segment paints its own fill.
    Row(
        modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(TvPanelAlt).padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // One Boolean drives both segments, so exactly one of them is always highlighted.
        ToggleSegment("Пул заявок", poolSelected, onPool)
        ToggleSegment("Мои заказы", !poolSelected, onMine)
    }
}

@Composable
private fun RowScope.ToggleSegment(label: String, selected: Boolean, onClick: () -> Unit) {
    // weight(1f) splits the row evenly between the segments. clip before background and clickable
    // rounds both the fill and the ripple.
    Text(
        label,
        Modifier
            .weight(1f)
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) TvPrimary else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        color = if (selected) Color.White else TvTextStrong,
        style = MaterialTheme.typography.labelLarge,
        textAlign = TextAlign.Center,
    )
}

/** Поле поиска по загруженному списку (см. [filterByQuery]). */
@Composable
fun RequestsSearchField(value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier) {
    // singleLine keeps the query on one line. The placeholder and icon come from the shared slot
    // lambdas.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = RequestSearchSlots.placeholder,
        leadingIcon = RequestSearchSlots.searchIcon,
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
    )
}

/** Кнопка «Обновить»; пока идёт обновление — индикатор и нажать нельзя. */
@Composable
fun RefreshButton(refreshing: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The button is disabled while refreshing, so repeated taps cannot start another refresh. The
    // label colour dims to match.
    TextButton(onClick = onClick, modifier = modifier, enabled = !refreshing) {
        if (refreshing) {
            CircularProgressIndicator(Modifier.size(16.dp), color = TvPrimary, strokeWidth = 2.dp)
        } else {
            Icon(Icons.Outlined.Refresh, null, Modifier.size(18.dp), tint = TvPrimary)
        }
        Text(
            if (refreshing) "Обновление…" else "Обновить",
            Modifier.padding(start = 8.dp),
            color = if (refreshing) TvDim else TvPrimary,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/** Подсказка вместо пустого списка. */
@Composable
fun EmptyHint(text: String) {
    // fillMaxSize centres the hint in the space the empty list would take.
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(text, color = TvDim, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
    }
}

/** Заявки, у которых номер, один из вагонов или станция содержат [query]; пустой запрос — все. */
fun List<InspectionRequest>.filterByQuery(query: String): List<InspectionRequest> {
    // The query is trimmed first, so surrounding spaces neither block a match nor count as a
    // query.
    val q = query.trim()
    // A query that is empty after trimming returns this same list, not a copy.
    if (q.isEmpty()) return this
    // Case-insensitive substring match on the number, any wagon or the station, with the list
    // order kept. For example, " 5012 " becomes "5012" and keeps a request whose wagon is
    // 50123456, even if its number and station do not match.
    return filter { r ->
        r.requestNumber.contains(q, ignoreCase = true) ||
            r.wagonNumbers.any { it.contains(q, ignoreCase = true) } ||
            r.stationName.contains(q, ignoreCase = true)
    }
}
