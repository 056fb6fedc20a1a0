package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

/** Opens the `profile` destination without stacking a duplicate on top. */
internal class NavigateProfile(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        // Tapping again while profile is on top reuses that entry instead of pushing another.
        nav.navigate(route = "profile") { launchSingleTop = true }
    }
}
