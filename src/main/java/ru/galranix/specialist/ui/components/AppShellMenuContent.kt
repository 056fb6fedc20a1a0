package ru.galranix.specialist.ui.components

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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import ru.galranix.specialist.domain.AccessState
import ru.galranix.specialist.ui.update.AppUpdateBadge

/**
 * Every item closes the menu by clearing menuOpen before running its action. menuOpen is the same
 * state the top bar uses to open the dropdown, so clearing it here hides the whole menu.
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
    menuOpen: MutableState<Boolean>,
    confirmLogout: MutableState<Boolean>,
) {
    // Подсказка об обновлении — самым первым пунктом и только когда
    // обновление есть; без него пункта нет вовсе.
    appUpdate.update?.let { update ->
        DropdownMenuItem(
            text = { UpdateItemText(update = update) },
            onClick = { appUpdate.onUpdate(); menuOpen.value = false },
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
        onClick = remember(onPool) { { menuOpen.value = false; onPool() } },
        leadingIcon = { Icon(Icons.Outlined.Inbox, null) },
    )
    // remember is keyed on the callback alone, so the click lambda is rebuilt only when that
    // callback changes. Closing the menu comes first, then the navigation callback runs.
    DropdownMenuItem(text = { Text("Точки") }, onClick = remember(onLocation) { { menuOpen.value = false; onLocation() } }, leadingIcon = { Icon(Icons.Outlined.Place, null) })
    DropdownMenuItem(text = { Text("Финансы") }, onClick = remember(onFinance) { { menuOpen.value = false; onFinance() } }, leadingIcon = { Icon(Icons.Outlined.AccountBalanceWallet, null) })
    DropdownMenuItem(text = { Text("Пригласить сотрудника") }, onClick = remember(onInvite) { { menuOpen.value = false; onInvite() } }, leadingIcon = { Icon(Icons.Outlined.PersonAdd, null) })
    DropdownMenuItem(text = { Text("Документы") }, onClick = remember(onDocuments) { { menuOpen.value = false; onDocuments() } }, leadingIcon = { Icon(Icons.AutoMirrored.Outlined.Assignment, null) })
    DropdownMenuItem(text = { Text("Профиль") }, onClick = remember(onProfile) { { menuOpen.value = false; onProfile() } }, leadingIcon = { Icon(Icons.Outlined.Person, null) })
    // When access is not pending, the item is left out entirely rather than shown disabled.
    if (access.isPending) {
        // "Завершить онбординг" — только пока доступ в ожидании (pending).
        DropdownMenuItem(text = { Text("Завершить онбординг") }, onClick = remember(openOnboarding) { { menuOpen.value = false; openOnboarding() } }, leadingIcon = { Icon(Icons.Outlined.AssignmentInd, null) })
    }
    // Разделитель перед выходом из аккаунта.
    HorizontalDivider()
    // This item does not log out by itself. It closes the menu and raises confirmLogout, leaving
    // the actual logout to whoever observes that flag. Unlike the items above, its lambda is not
    // remembered.
    DropdownMenuItem(
        text = { Text("Выйти из аккаунта") },
        onClick = {
            menuOpen.value = false
            confirmLogout.value = true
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
