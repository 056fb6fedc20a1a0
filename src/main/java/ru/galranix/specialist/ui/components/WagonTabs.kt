package ru.galranix.specialist.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ru.galranix.specialist.ui.theme.tvAmber
import ru.galranix.specialist.ui.theme.tvGreen
import ru.galranix.specialist.ui.theme.tvTextStrong

/**
 * Переключатель вагонов заявки. Показывается только когда в заявке
 * >=2 вагонов. Иконка-индикатор — зелёная, если бланк вагона закрыт
 * целиком, и с восклицательным знаком — если нет; номер вагона — в подписи чипа.
 *
 * [locked] — убирает из подписи упоминание о сохранении при переключении.
 */
@Composable
fun WagonTabs(
    wagons: List<String>,
    selected: String?,
    missing: List<String>,
    enabled: Boolean,
    locked: Boolean = false,
    onSelect: (String) -> Unit,
) {
    // With fewer than two wagons, including an empty list, nothing is drawn at all, not even the
    // hint text.
    if (wagons.size < 2) return
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // When locked, the hint leaves out the sentence about saving on switch.
        Text(
            if (locked) {
                "Вагоны заявки — у каждого свой бланк."
            } else {
                "Вагоны заявки — у каждого свой бланк. При переключении " +
                    "текущий сохраняется."
            },
            style = MaterialTheme.typography.bodySmall,
            color = tvTextStrong,
        )
        // Chips wrap onto new rows when the wagons don't fit in one line.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A wagon counts as filled when no entry in missing starts with "вагон <w>:". For
            // wagon "12" the prefix is "вагон 12:", so the colon keeps an entry for wagon "123"
            // from matching.
            wagons.forEach { w ->
                // Готовность вагона: у него нет ни одной 'вагон <w>:' ошибки.
                val filled = missing.none { it.startsWith("вагон $w:") }
                // The click handler ignores a tap on the chip that is already selected, so
                // onSelect fires only when the wagon actually changes.
                FilterChip(
                    selected = w == selected,
                    onClick = { if (w != selected) onSelect(w) },
                    label = { Text(w) },
                    enabled = enabled,
                    leadingIcon = {
                        Icon(
                            // `CheckCircle` — бланк вагона закрыт полностью;
                            // восклицательный — ещё недозаполнен.
                            imageVector = if (filled) Icons.Filled.CheckCircle
                                          else Icons.Filled.ErrorOutline,
                            contentDescription = if (filled) "Заполнен" else "Не заполнен",
                            tint = if (filled) tvGreen else tvAmber,
                        )
                    },
                )
            }
        }
    }
}
