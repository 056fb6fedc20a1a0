package ru.galranix.specialist.ui.act

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ru.galranix.specialist.data.remote.dto.ActPartDto
import ru.galranix.specialist.ui.components.DecimalField
import ru.galranix.specialist.ui.components.PartPhotoButton
import ru.galranix.specialist.ui.theme.TvPanelAlt
import ru.galranix.specialist.ui.theme.TvTextStrong

/**
 * Одна позиция перечня: три количества (норм. / рем. / зам.) и кнопка фото детали.
 * Каждое изменение сразу уходит в [onCommit] копией позиции.
 */
@Composable
internal fun PartEditor(
    part: ActPartDto,
    photoCount: Int,
    onRequestPhoto: () -> Unit,
    onCommit: (ActPartDto) -> Unit,
) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(TvPanelAlt).padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                part.n?.let { "Позиция $it" } ?: "Позиция",
                color = TvTextStrong,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.weight(1f),
            )
            // Photos are keyed by the position number, so a part without one takes none.
            if (part.n != null) PartPhotoButton(count = photoCount, onClick = onRequestPhoto)
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            DecimalField(part.norm, { onCommit(part.copy(norm = it)) }, "Норм.", Modifier.weight(1f))
            DecimalField(part.serviceable, { onCommit(part.copy(serviceable = it)) }, "Рем.", Modifier.weight(1f))
            DecimalField(part.replace, { onCommit(part.copy(replace = it)) }, "Зам.", Modifier.weight(1f))
        }
    }
}
