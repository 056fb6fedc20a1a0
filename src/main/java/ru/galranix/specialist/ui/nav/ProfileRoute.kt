/*
 * Builds the body of the profile destination, reading the connectivity flag and pending count from
 * two State holders on each composition. Each navigation callback uses launchSingleTop on the
 * shared controller, so repeated taps reuse the top entry, while logout goes to the view model.
 */
package ru.galranix.specialist.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.galranix.specialist.ui.profile.ProfileScreen

/**
 * Content of the `profile` destination: the profile screen with its section
 * entries routed to their own destinations and logout delegated to [appVm].
 */
internal class ProfileRoute(
    private val online: State<Boolean>,
    private val pending: State<Int>,
    private val nav: NavHostController,
    private val appVm: AppViewModel,
) {
    /**
     * Reading each value inside this lambda lets composition track the states and recompose when
     * they change.
     */
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ProfileScreen(
            online = online.value,
            pendingCount = pending.value,
            onHome = {
                nav.navigate(route = "home") {
                    // Clears entries above home but keeps that entry rather than creating another.
                    popUpTo(route = "home") { inclusive = false }
                    launchSingleTop = true
                }
            },
            onPool = { nav.navigate(route = "pool") { launchSingleTop = true } },
            onFinance = { nav.navigate(route = "finance") { launchSingleTop = true } },
            onLocation = { nav.navigate(route = "location") { launchSingleTop = true } },
            onDocuments = { nav.navigate(route = "documents") { launchSingleTop = true } },
            onLogout = { appVm.logout() },
            onInvite = { nav.navigate(route = "referrals") { launchSingleTop = true } },
        )
    }
}
