/*
 * Building blocks for inspection forms: a collapsible section card with a completion counter and
 * an optional next-section button, a photo button that shows how many photos a row has, and a
 * modifier that fires an action after a burst of quick taps. The section holds no open state of
 * its own. The caller passes expanded, flips it in onToggle, and decides whether onNext exists.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ru.galranix.specialist.ui.theme.TvBorder
import ru.galranix.specialist.ui.theme.TvDim
import ru.galranix.specialist.ui.theme.TvGreen
import ru.galranix.specialist.ui.theme.TvPanel
import ru.galranix.specialist.ui.theme.TvPrimary
import ru.galranix.specialist.ui.theme.TvText

/**
 * Раздел бланка, который раскрывается по тапу на заголовок. В заголовке — сколько полей
 * заполнено из [total]; в раскрытом разделе внизу — «Следующий раздел», если есть [onNext].
 */
@Composable
fun CollapsibleSection(
    title: String,
    completed: Int,
    total: Int,
    expanded: Boolean,
    onToggle: () -> Unit,
    onNext: (() -> Unit)?,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The same shape is used for clip and border, so the panel fill and its outline share the same
    // rounded corners.
    val shape = RoundedCornerShape(16.dp)
    Column(Modifier.fillMaxWidth().clip(shape).background(TvPanel).border(1.dp, TvBorder, shape)) {
        // clickable comes before padding, so the whole padded header toggles the section, not only
        // the text.
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, Modifier.weight(1f), color = TvText, style = MaterialTheme.typography.titleMedium)
            // The counter is green only when total is positive and completed reaches it. For
            // example, 0/0 stays dim, while 4/4 and 5/4 turn green.
            Text(
                "$completed/$total",
                color = if (total > 0 && completed >= total) TvGreen else TvDim,
                style = MaterialTheme.typography.labelSmall,
            )
            Icon(
                if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                contentDescription = if (expanded) "Свернуть" else "Развернуть",
                tint = TvDim,
            )
        }
        // Content is not composed at all while collapsed, so any state remembered inside it is
        // lost when the section closes.
        if (expanded) {
            Column(
                Modifier.fillMaxWidth().padding(start = 14.dp, end = 14.dp, bottom = 14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                content()
                // No button is drawn when onNext is null.
                onNext?.let {
                    TextButton(onClick = it, modifier = Modifier.align(Alignment.End)) {
                        Text("Следующий раздел →", color = TvPrimary, style = MaterialTheme.typography.labelLarge)
                    }
                }
            }
        }
    }
}

/** Кнопка съёмки фото к строке бланка; [count] — сколько фото уже прикреплено. */
@Composable
fun PartPhotoButton(count: Int, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Icon(Icons.Outlined.PhotoCamera, null, Modifier.size(18.dp), tint = TvPrimary)
        // A count of zero shows the take-a-photo label. Any positive count shows the number with
        // an add hint.
        Text(
            if (count > 0) "Фото: $count · добавить" else "Сфотографировать",
            Modifier.padding(start = 8.dp),
            color = TvPrimary,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Скрытое действие на [taps] быстрых тапов подряд (между тапами не больше [windowMs]).
 * Счёт сбрасывается после срабатывания и после паузы.
 */
fun Modifier.multiTap(taps: Int = 5, windowMs: Long = 1_000, onMultiTap: () -> Unit): Modifier =
    pointerInput(onMultiTap) {
        // count and last live inside the pointerInput block, so they reset whenever onMultiTap
        // changes and the block restarts.
        var count = 0
        var last = 0L
        // A tap within windowMs of the previous one extends the run; otherwise a new run starts at
        // 1. Because last starts at 0, the first tap starts at 1. With the defaults, taps at 0,
        // 300, 700, 1000 and 1400 ms count 1 to 5 and fire, while a 1200 ms gap resets the count
        // to 1.
        detectTapGestures(onTap = {
            val now = System.currentTimeMillis()
            count = if (now - last <= windowMs) count + 1 else 1
            last = now
            if (count >= taps) {
                // The count is reset before the action is called, so a sixth quick tap starts a
                // new run instead of firing again.
                count = 0
                onMultiTap()
            }
        })
    }
