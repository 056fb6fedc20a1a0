/*
 * Navigates to the location route, reusing the top entry when it already is location.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

class BarToLocation(
    private val nav: NavHostController) : Function0<Unit> {
    override fun invoke() {
        nav.navigate("location", BarToLocationOptions)
    }
}
