/*
 * Builds the home destination by passing HomeScreen the current online and pending values and
 * navigation callbacks for each section. Logout goes through AppViewModel, and invite opens
 * referrals with ReferralsOptions.
 */
package ru.galranix.specialist.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import ru.galranix.specialist.ui.home.HomeScreen

/**
 * The home destination: the dashboard, whose tabs and entries lead to the other sections'
 * routes (pool and finance are routes of their own in AppNavGraph).
 */
@Composable
internal fun AppPager(navController: NavHostController, appVm: AppViewModel, online: Boolean, pending: Int) {
    // Mine and messages use launchSingleTop, so repeated taps keep one entry.
    HomeScreen(
        online = online,
        pendingCount = pending,
        onPool = NavigatePool(navController),
        onMine = { navController.navigate(Routes.MINE) { launchSingleTop = true } },
        onDocuments = BarToDocuments(navController),
        onLocation = NavigateLocation(navController),
        onProfile = NavigateProfile(navController),
        onFinance = NavigateFinance(navController),
        onMessages = { navController.navigate(Routes.MESSAGES) { launchSingleTop = true } },
        onLogout = LogoutAction(appVm),
        onInvite = { navController.navigate(Routes.REFERRALS, ReferralsOptions) },
    )
}
