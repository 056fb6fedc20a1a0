/*
 * Builds the shell's menu button, its dropdown and the logo title. The open state belongs to the
 * caller: the button sets it through onMenuOpenChange(true), dismissal through
 * onMenuOpenChange(false), and the menu content gets the same callback so its items can close the
 * menu. A single appUpdate value feeds both the badge dot on the button and the menu content.
 */
package ru.galranix.specialist.ui.components

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest

import ru.galranix.specialist.domain.AccessState
import ru.galranix.specialist.ui.theme.TvTextStrong
import ru.galranix.specialist.ui.update.AppUpdateBadge

/**
 * Верхний бар шелла: кнопка меню со значком обновления и выпадающий
 * список пунктов.
 */
@Composable
internal fun AppShellMenu(
    menuOpen: Boolean,
    onMenuOpenChange: (Boolean) -> Unit,
    appUpdate: AppUpdateBadge,
    onPool: () -> Unit,
    onLocation: () -> Unit,
    onFinance: () -> Unit,
    onInvite: () -> Unit,
    onDocuments: () -> Unit,
    onProfile: () -> Unit,
    access: AccessState,
    openOnboarding: () -> Unit,
    onConfirmLogout: () -> Unit,
) {
    // The Box gives the button and the DropdownMenu a shared parent, so the menu opens anchored to
    // the button.
    Box {
        // remember keyed on the callback keeps one click lambda across recompositions until the
        // caller passes a different callback.
        IconButton(onClick = remember(onMenuOpenChange) { { onMenuOpenChange(true) } }) {
            AppShellBadgeIcon(appUpdate)
        }
        // Visibility comes straight from menuOpen. A tap outside or a back press clears it, which
        // is the same way the items close the menu.
        DropdownMenu(expanded = menuOpen, onDismissRequest = remember(onMenuOpenChange) { { onMenuOpenChange(false) } }) {
            // The arguments are passed by position, so their order must match the parameter list
            // of AppShellMenuContent.
            AppShellMenuContent(appUpdate, onPool, onLocation, onFinance, onInvite, onDocuments, onProfile, access, openOnboarding, onMenuOpenChange, onConfirmLogout)
        }
    }
}

/** Значок меню; красная точка — есть обновление приложения. */
@Composable
internal fun AppShellBadgeIcon(appUpdate: AppUpdateBadge) {
    // The dot is drawn whenever appUpdate.update is non-null. It carries no text, only the fixed
    // container colour.
    BadgedBox(badge = { if (appUpdate.update != null) Badge(containerColor = Color(0xFFEF5350)) }) {
        Icon(Icons.Filled.Menu, contentDescription = "Меню", tint = TvTextStrong)
    }
}

/** Логотип в заголовке шелла (SVG из assets; декодер SVG — в ImageLoader приложения). */
@Composable
internal fun AppShellTitle(context: Context) {
    AsyncImage(
        model = remember(context) {
            // Remembered per context, so recomposition does not build a new request. The null
            // contentDescription below leaves the logo unannounced by accessibility services.
            ImageRequest.Builder(context).data("file:///android_asset/brand/horiz-color.svg").build()
        },
        contentDescription = null,
        modifier = Modifier.height(28.dp),
    )
}
