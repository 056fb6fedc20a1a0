/*
 * Draws the three bottom tabs as RowScope items, so it must be called inside a row such as a
 * NavigationBar. Each tab only forwards its click to the caller. The caller does the navigation
 * and passes the new current tab back, which is the only thing that moves the selection.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Нижняя таб-навигация (три раздела). */
@Composable
internal fun RowScope.AppShellTabs(
    current: NavTab,
    onHome: () -> Unit,
    onPool: () -> Unit,
    onFinance: () -> Unit,
) {
    // Only the tab equal to current is marked selected. A NavTab value other than these three
    // leaves every tab unselected.
    NavigationBarItem(
        selected = current == NavTab.HOME,
        onClick = onHome,
        icon = { Icon(Icons.Outlined.Home, null) },
        label = { Text("Главная") },
    )
    // Both this tab and the "Заявки" menu item lead to the pool through separate callbacks. Unlike
    // the menu items, the tabs have no menu state to clear.
    NavigationBarItem(
        selected = current == NavTab.REQUESTS,
        onClick = onPool,
        icon = { Icon(Icons.Outlined.Inbox, null) },
        label = { Text("Заявки") },
    )
    // The icons have null content descriptions because the label text below already names each
    // tab.
    NavigationBarItem(
        selected = current == NavTab.FINANCE,
        onClick = onFinance,
        icon = { Icon(Icons.Outlined.AccountBalanceWallet, null) },
        label = { Text("Финансы") },
    )
}
