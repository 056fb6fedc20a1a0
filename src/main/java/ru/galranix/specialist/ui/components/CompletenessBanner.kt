/*
 * Shows a tinted status card on act screens, built from a completeness flag and a list of missing
 * items. The flag alone picks the color and the heading. The list is shown only when the act is
 * incomplete.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ru.galranix.specialist.ui.theme.tvAmber
import ru.galranix.specialist.ui.theme.tvGreen
import ru.galranix.specialist.ui.theme.tvText

/** Баннер-индикатор готовности на экранах актов: зелёный «Акт заполнен…» либо жёлтый со списком недостающего.
 *  Плашка показывается всегда — информирует, не скрывается. */
@Composable
fun CompletenessBanner(complete: Boolean, missing: List<String>, doneText: String = "Акт заполнен — осмотр можно завершить") {
    // One color is used twice: at 12% alpha for the background and at full strength for the
    // heading, so the flag switches the whole card.
    val color = if (complete) tvGreen else tvAmber
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(color.copy(alpha = 0.12f)).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        Text(
            text = if (complete) doneText else "Заполните, чтобы завершить осмотр",
            color = color, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium,
        )
        // When complete is true, missing is ignored even if it is non-empty. When complete is
        // false and the list is empty, only the heading is shown.
        if (!complete) {
            missing.forEach { item ->
                Text(text = "• $item", color = tvText, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
