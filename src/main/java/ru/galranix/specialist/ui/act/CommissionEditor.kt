package ru.galranix.specialist.ui.act

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ru.galranix.specialist.data.remote.dto.CommissionMemberDto
import ru.galranix.specialist.ui.theme.TvDim
import ru.galranix.specialist.ui.theme.TvPanelAlt

/**
 * Член комиссии: ФИО, должность, организация; каждое изменение уходит в [onCommit].
 */
@Composable
internal fun CommissionEditor(
    member: CommissionMemberDto,
    onCommit: (CommissionMemberDto) -> Unit,
    onRemove: () -> Unit,
) = CommissionMemberFields(
    member.fullName.orEmpty(), member.position.orEmpty(), member.organization.orEmpty(),
    { onCommit(member.copy(fullName = it)) }, { onCommit(member.copy(position = it)) },
    { onCommit(member.copy(organization = it)) }, onRemove,
)

/** The three fields of a commission member, shared by the act and the investigation. */
@Composable
internal fun CommissionMemberFields(
    fullName: String,
    position: String,
    organization: String,
    onFullName: (String) -> Unit,
    onPosition: (String) -> Unit,
    onOrganization: (String) -> Unit,
    onRemove: () -> Unit,
) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(TvPanelAlt).padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("Член комиссии", color = TvDim, style = MaterialTheme.typography.labelSmall, modifier = Modifier.weight(1f))
            IconButton(onClick = onRemove) { Icon(Icons.Default.Close, contentDescription = "Удалить", tint = TvDim) }
        }
        OutlinedTextField(fullName, onFullName, label = { Text("ФИО") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(position, onPosition, label = { Text("Должность") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(
            organization, onOrganization, label = { Text("Организация") }, singleLine = true, modifier = Modifier.fillMaxWidth(),
        )
    }
}
