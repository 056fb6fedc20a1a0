package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

/** Opens the `pool` destination without stacking a duplicate on top. */
internal class NavigatePool(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        // Tapping again while pool is on top reuses that entry instead of pushing another.
        nav.navigate(route = "pool") { launchSingleTop = true }
    }
}
