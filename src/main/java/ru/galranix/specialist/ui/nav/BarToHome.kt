/*
 * Navigates to the home route, clearing entries above home through BarToHomeOptions.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

class BarToHome(
    private val nav: NavHostController) : Function0<Unit> {
    override fun invoke() {
        nav.navigate("home", BarToHomeOptions)
    }
}
