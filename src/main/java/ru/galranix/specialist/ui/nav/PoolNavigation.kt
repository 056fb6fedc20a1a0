/*
 * Opens the pool route, reusing the top entry when it is already pool.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

private class PoolNavigation(private val nav: NavHostController) {
    operator fun invoke() { nav.navigate("pool") { launchSingleTop = true } }
}
