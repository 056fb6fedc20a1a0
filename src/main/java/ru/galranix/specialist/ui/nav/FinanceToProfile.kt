/*
 * Navigates to the profile route, reusing the top entry when it already is profile.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

class FinanceToProfile(
    private val nav: NavHostController) : Function0<Unit> {
    override fun invoke() {
        nav.navigate("profile", FinanceToProfileOptions)
    }
}
