package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

/** Opens the `finance` destination without stacking a duplicate on top. */
internal class NavigateFinance(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        // Tapping again while finance is on top reuses that entry instead of pushing another.
        nav.navigate(route = "finance") { launchSingleTop = true }
    }
}
