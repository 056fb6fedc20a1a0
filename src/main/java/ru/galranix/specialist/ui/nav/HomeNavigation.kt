/*
 * Navigates to home, clearing entries above an existing home and reusing it as the top entry.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

private class HomeNavigation(private val nav: NavHostController) {
    operator fun invoke() {
        nav.navigate("home") { popUpTo("home") { inclusive = false }; launchSingleTop = true }
    }
}
