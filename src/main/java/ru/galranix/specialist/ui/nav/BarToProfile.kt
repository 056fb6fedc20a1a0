/*
 * Navigates to the profile route, with single-top behaviour from BarToProfileOptions applied.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

class BarToProfile(
    private val nav: NavHostController) : Function0<Unit> {
    override fun invoke() {
        nav.navigate("profile", BarToProfileOptions)
    }
}
