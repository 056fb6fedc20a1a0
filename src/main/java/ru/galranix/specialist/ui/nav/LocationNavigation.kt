/*
 * Opens the location route, reusing the top entry if it is already location.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

private class LocationNavigation(private val nav: NavHostController) {
    operator fun invoke() { nav.navigate("location") { launchSingleTop = true } }
}
