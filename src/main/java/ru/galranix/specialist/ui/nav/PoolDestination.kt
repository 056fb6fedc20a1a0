package ru.galranix.specialist.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.galranix.specialist.ui.pool.PoolScreen

/**
 * Holds State objects rather than plain values so that reading them inside Content subscribes this
 * screen to online and pending-count changes.
 */
internal class PoolDestination(
    private val online: State<Boolean>,
    private val pending: State<Int>,
    private val nav: NavHostController,
    private val appVm: AppViewModel,
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        PoolScreen(
            online = online.value,
            pendingCount = pending.value,
            onOpenHome = { nav.navigate("home") { popUpTo("home") { inclusive = false }; launchSingleTop = true } },
            onOpenLocation = { nav.navigate("location") { launchSingleTop = true } },
            onOpenMyRequests = { nav.navigate("myRequests") { launchSingleTop = true } },
            onOpenProfile = { nav.navigate("profile") },
            onOpenDocuments = { nav.navigate("documents") },
            onOpenFinance = { nav.navigate("finance") },
            onLogout = { appVm.logout() },
            onOpenReferrals = { nav.navigate("referrals") { launchSingleTop = true } },
            onOpenFullRequest = { id -> nav.navigate(Routes.fullRequest(id)) },
        )
    }
}
