package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

/**
 * Navigates to `home`, clearing everything above it from the back stack
 * while keeping the existing `home` entry itself.
 */
internal class NavigateHome(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        // Pops back to the existing home entry but keeps it, so home is never rebuilt.
        nav.navigate(route = "home") {
            popUpTo(route = "home") { inclusive = false }
            launchSingleTop = true
        }
    }
}
