/*
 * Renders the my-requests screen for one navigation entry. It passes the current connectivity and
 * pending count, and turns each screen callback into a route change or a logout through the app
 * view model.
 */
package ru.galranix.specialist.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.galranix.specialist.ui.myrequests.MyRequestsScreen

internal class MyRequestsDestination(
    private val online: State<Boolean>,
    private val pending: State<Int>,
    private val nav: NavHostController,
    private val appVm: AppViewModel,
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Reading the State values here recomposes the screen when they change. Home pops back to
        // the existing home entry. Only home and referrals are single-top, so the other routes can
        // stack repeat entries.
        MyRequestsScreen(
            online.value, pending.value,
            onOpenDetail = { id -> nav.navigate(Routes.detail(id)) },
            onBackToPool = { nav.navigate("pool") },
            onOpenHome = { nav.navigate("home") { popUpTo("home") { inclusive = false }; launchSingleTop = true } },
            onOpenLocation = { nav.navigate("location") },
            onOpenProfile = { nav.navigate("profile") },
            onOpenDocuments = { nav.navigate("documents") },
            onOpenFinance = { nav.navigate("finance") },
            onLogout = { appVm.logout() },
            onOpenReferrals = { nav.navigate("referrals") { launchSingleTop = true } },
        )
    }
}
