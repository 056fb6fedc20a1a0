/*
 * Renders FinanceScreen for a navigation destination, passing the current online flag and pending
 * count along with seven callbacks built from the nav controller or view model. The state values
 * are read inside the composable, so a change to either State triggers recomposition with fresh
 * values. Home, pool and location use Navigate helpers, while profile, documents, invite and
 * logout use finance-specific objects.
 */
package ru.galranix.specialist.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.galranix.specialist.ui.finance.FinanceScreen

class FinanceRoute(
    private val online: State<Boolean>,
    private val pending: State<Int>,
    private val nav: NavHostController,
    private val appVm: AppViewModel) {
    @Composable
    fun AnimatedContentScope.Content(it: NavBackStackEntry) {
        FinanceScreen(
                                online = online.value, pendingCount = pending.value,
                                onHome = NavigateHome(nav),
                                onPool = NavigatePool(nav),
                                onLocation = NavigateLocation(nav),
                                onProfile = FinanceToProfile(nav),
                                onDocuments = FinanceToDocuments(nav),
                                onLogout = FinanceLogout(appVm),
                                onInvite = FinanceToReferrals(nav)
                            )
    }
}
