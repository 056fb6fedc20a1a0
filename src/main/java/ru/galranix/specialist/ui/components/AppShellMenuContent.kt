package ru.galranix.specialist.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Assignment
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.AssignmentInd
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material.icons.outlined.SystemUpdate
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight

import ru.galranix.specialist.data.update.AppUpdate
import ru.galranix.specialist.domain.AccessState
import ru.galranix.specialist.ui.theme.TvDim
import ru.galranix.specialist.ui.update.AppUpdateBadge

/**
 * Every item closes the menu through onMenuOpenChange(false) before running its action. That is the
 * same setter the top bar uses to open the dropdown, so closing it here hides the whole menu.
 */
@Composable
internal fun ColumnScope.AppShellMenuContent(
    appUpdate: AppUpdateBadge,
    onPool: () -> Unit,
    onLocation: () -> Unit,
    onFinance: () -> Unit,
    onInvite: () -> Unit,
    onDocuments: () -> Unit,
    onProfile: () -> Unit,
    access: AccessState,
    openOnboarding: () -> Unit,
    onMenuOpenChange: (Boolean) -> Unit,
    onConfirmLogout: () -> Unit,
) {
    // Подсказка об обновлении — самым первым пунктом и только когда
    // обновление есть; без него пункта нет вовсе.
    appUpdate.update?.let { update ->
        DropdownMenuItem(
            text = { UpdateItemText(update = update) },
            onClick = { appUpdate.open(); onMenuOpenChange(false) },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Outlined.SystemUpdate,
                    contentDescription = "Доступно обновление",
                    tint = androidx.compose.ui.graphics.Color(0xFFEF5350),
                )
            },
        )
        // This divider is drawn only together with the update item, so it separates the update
        // item from the regular list.
        HorizontalDivider()
    }
    // Всегда доступен, без условий.
    DropdownMenuItem(
        text = { Text("Заявки") },
        onClick = remember(onPool) { { onMenuOpenChange(false); onPool() } },
        leadingIcon = { Icon(Icons.Outlined.Inbox, null) },
    )
    // remember is keyed on the callback alone, so the click lambda is rebuilt only when that
    // callback changes. Closing the menu comes first, then the navigation callback runs.
    DropdownMenuItem(text = { Text("Точки") }, onClick = remember(onLocation) { { onMenuOpenChange(false); onLocation() } }, leadingIcon = { Icon(Icons.Outlined.Place, null) })
    DropdownMenuItem(text = { Text("Финансы") }, onClick = remember(onFinance) { { onMenuOpenChange(false); onFinance() } }, leadingIcon = { Icon(Icons.Outlined.AccountBalanceWallet, null) })
    DropdownMenuItem(text = { Text("Пригласить сотрудника") }, onClick = remember(onInvite) { { onMenuOpenChange(false); onInvite() } }, leadingIcon = { Icon(Icons.Outlined.PersonAdd, null) })
    DropdownMenuItem(text = { Text("Документы") }, onClick = remember(onDocuments) { { onMenuOpenChange(false); onDocuments() } }, leadingIcon = { Icon(Icons.AutoMirrored.Outlined.Assignment, null) })
    DropdownMenuItem(text = { Text("Профиль") }, onClick = remember(onProfile) { { onMenuOpenChange(false); onProfile() } }, leadingIcon = { Icon(Icons.Outlined.Person, null) })
    // When access is not pending, the item is left out entirely rather than shown disabled.
    if (access.isPending) {
        // "Завершить онбординг" — только пока доступ в ожидании (pending).
        DropdownMenuItem(text = { Text("Завершить онбординг") }, onClick = remember(openOnboarding) { { onMenuOpenChange(false); openOnboarding() } }, leadingIcon = { Icon(Icons.Outlined.AssignmentInd, null) })
    }
    // Разделитель перед выходом из аккаунта.
    HorizontalDivider()
    // This item does not log out by itself. It closes the menu and asks for the confirmation,
    // leaving the actual logout to the confirm dialog. Unlike the items above, its lambda is not
    // remembered.
    DropdownMenuItem(
        text = { Text("Выйти из аккаунта") },
        onClick = {
            onMenuOpenChange(false)
            onConfirmLogout()
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.AutoMirrored.Outlined.Logout,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.error,
            )
        },
    )
}

/** Пункт «обновление»: заголовок и номер новой версии. */
@Composable
internal fun UpdateItemText(update: AppUpdate) {
    Column {
        Text("Доступно обновление", fontWeight = FontWeight.SemiBold)
        Text("Версия ${update.versionName}", color = TvDim, style = MaterialTheme.typography.bodySmall)
    }
}
