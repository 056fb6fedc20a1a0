/*
 * Renders the request pool screen for one navigation entry. It feeds in the current connectivity
 * and pending count, and maps its callbacks to route changes, to a detail route built by
 * Routes.detail from an id, or to logout through the app view model.
 */
package ru.galranix.specialist.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.galranix.specialist.ui.pool.PoolScreen

internal class PoolDestination(
    private val online: State<Boolean>,
    private val pending: State<Int>,
    private val nav: NavHostController,
    private val appVm: AppViewModel,
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Home pops back to the existing home entry. Location, mine and referrals reuse a matching
        // top entry, while profile, documents, finance and detail navigate plainly and may stack.
        PoolScreen(
            online = online.value,
            pendingCount = pending.value,
            onHome = { nav.navigate("home") { popUpTo("home") { inclusive = false }; launchSingleTop = true } },
            onLocation = { nav.navigate("location") { launchSingleTop = true } },
            onGoMine = { nav.navigate(Routes.MINE) { launchSingleTop = true } },
            onProfile = { nav.navigate("profile") },
            onDocuments = { nav.navigate("documents") },
            onFinance = { nav.navigate("finance") },
            onLogout = { appVm.logout() },
            onInvite = { nav.navigate("referrals") { launchSingleTop = true } },
            onOpen = { id -> nav.navigate(Routes.detail(id)) },
        )
    }
}
