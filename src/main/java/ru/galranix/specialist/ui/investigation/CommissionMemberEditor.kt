package ru.galranix.specialist.ui.investigation

import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.act.CommissionMemberFields

/** Член комиссии: ФИО, должность, организация; роль остаётся как была. */
@Composable
internal fun CommissionMemberEditor(
    member: InvCommissionMember,
    onChange: (InvCommissionMember) -> Unit,
    onRemove: () -> Unit,
) = CommissionMemberFields(
    member.fullName, member.position, member.organization,
    { onChange(member.copy(fullName = it)) }, { onChange(member.copy(position = it)) },
    { onChange(member.copy(organization = it)) }, onRemove,
)
