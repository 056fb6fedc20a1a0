/*
 * Builds the common screen frame: a Scaffold with a top bar (title, header menu, caller-supplied
 * actions), a bottom tab bar, and a content column. The column holds a connectivity banner, a
 * training ribbon on every tab except HOME, and the screen content. The caller passes the selected
 * tab, connectivity state, pending count and navigation callbacks. The shell owns only two UI
 * flags: whether the header menu is open and whether the logout confirmation is showing. Choosing
 * logout in the menu opens that dialog, and onLogout runs only after the user confirms.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import ru.galranix.specialist.ui.theme.tvBackground
import ru.galranix.specialist.ui.theme.tvPanel
import ru.galranix.specialist.ui.theme.tvText
import ru.galranix.specialist.ui.update.rememberAppUpdateBadge

/**
 * Сквозной каркас приложения.
 *
 * Нижняя панель с вкладками «Сегодня», «Заявки» и «Финансы».
 * Верхний бар — заголовок, меню шапки и дополнительные действия
 * справа через [topBarActions].
 */
enum class NavTab { HOME, REQUESTS, FINANCE, NONE }

/**
 * A tab of NONE is not HOME, so the training ribbon is still shown for it.
 */
@Composable
fun AppShell(
    tab: NavTab,
    online: Boolean,
    pendingCount: Int,
    onHome: () -> Unit,
    onPool: () -> Unit,
    onFinance: () -> Unit,
    onLocation: () -> Unit,
    onProfile: () -> Unit,
    onDocuments: () -> Unit,
    onLogout: () -> Unit,
    onInvite: () -> Unit = {},
    /** Действия правого края TopAppBar. */
    topBarActions: @Composable RowScope.() -> Unit = {},
    content: @Composable (Modifier) -> Unit,
) {
    val context = LocalContext.current
    // This single access state is shared by the header menu and the training ribbon, so both read
    // the same value.
    val access = rememberAccessState()
    // Открытие онбординга, передаётся в меню шапки.
    val openOnboarding = LocalOpenOnboarding.current

    // Наличие обновления приложения — для меню шапки.
    val appUpdate = rememberAppUpdateBadge()

    // The menu's open flag lives here and reaches AppShellMenu as a value plus a setter lambda. It
    // uses remember, not rememberSaveable, so it resets when the activity is recreated.
    var menuOpen by remember { mutableStateOf(false) }

    // Подтверждение выхода: диалог держит сам каркас, меню только открывает его.
    var confirmLogout by remember { mutableStateOf(false) }

    if (confirmLogout) {
        // Dismissing the dialog, whether by Cancel or by tapping outside, only clears the flag.
        // Confirming clears it first and then calls onLogout.
        AlertDialog(
            onDismissRequest = { confirmLogout = false },
            title = { Text("Выйти из аккаунта?") },
            text = { Text("Вы вернётесь к экрану входа.") },
            confirmButton = {
                TextButton(onClick = {
                    confirmLogout = false
                    onLogout()
                }) { Text("Выйти") }
            },
            dismissButton = {
                TextButton(onClick = { confirmLogout = false }) { Text("Отмена") }
            },
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { AppShellTitle(context) },
                navigationIcon = {
                    AppShellMenu(
                        menuOpen, { menuOpen = it }, appUpdate, onPool, onLocation, onFinance,
                        onInvite, onDocuments, onProfile, access, openOnboarding,
                        { confirmLogout = true },
                    )
                },
                actions = topBarActions,
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = tvPanel,
                    titleContentColor = tvText,
                ),
            )
        },
        bottomBar = {
            NavigationBar(containerColor = tvPanel) {
                // The tabs get the same onPool and onFinance callbacks as the header menu, so both
                // routes lead to the same navigation.
                AppShellTabs(tab, onHome, onPool, onFinance)
            }
        },
        containerColor = tvBackground,
    ) { padding ->
        Column(Modifier.padding(padding)) {
            ConnectivityBanner(online = online, pending = pendingCount)
            // Лента обучения показывается на всех вкладках, кроме HOME.
            if (tab != NavTab.HOME) {
                TrainingRibbon(access = access)
            }
            // The Column has already applied the Scaffold padding, so content receives a plain
            // Modifier and does not need to pad for the bars again.
            content(Modifier)
        }
    }
}
