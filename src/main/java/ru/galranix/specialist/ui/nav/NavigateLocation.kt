package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

/** Opens the `location` destination without stacking a duplicate on top. */
internal class NavigateLocation(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        // Tapping again while location is on top reuses that entry instead of pushing another.
        nav.navigate(route = "location") { launchSingleTop = true }
    }
}
