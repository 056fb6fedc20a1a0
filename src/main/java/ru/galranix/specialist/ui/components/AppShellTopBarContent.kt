package ru.galranix.specialist.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import ru.galranix.specialist.domain.AccessState
import ru.galranix.specialist.ui.update.AppUpdateBadge

/**
 * Верхний бар шелла: кнопка меню со значком обновления и выпадающий
 * список пунктов.
 */
@Composable
internal fun AppShellTopBarContent(
    menuOpen: MutableState<Boolean>,
    appUpdate: AppUpdateBadge,
    onPool: () -> Unit,
    onLocation: () -> Unit,
    onFinance: () -> Unit,
    onInvite: () -> Unit,
    onDocuments: () -> Unit,
    onProfile: () -> Unit,
    access: AccessState,
    openOnboarding: () -> Unit,
    confirmLogout: MutableState<Boolean>,
) {
    // The Box gives the button and the DropdownMenu a shared parent, so the menu opens anchored to
    // the button.
    Box {
        IconButton(onClick = remember(menuOpen) { { menuOpen.value = true } }) {
            AppShellBadgeIcon(appUpdate)
        }
        // Visibility comes straight from menuOpen. A tap outside or a back press clears it, which
        // is the same way the items close the menu.
        DropdownMenu(expanded = menuOpen.value, onDismissRequest = remember(menuOpen) { { menuOpen.value = false } }) {
            // The arguments are passed by position, so their order must match the parameter list
            // of AppShellMenuContent.
            AppShellMenuContent(appUpdate, onPool, onLocation, onFinance, onInvite, onDocuments, onProfile, access, openOnboarding, menuOpen, confirmLogout)
        }
    }
}
