/*
 * Navigates to the finance route, with single-top behaviour from BarToFinanceOptions applied.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

class BarToFinance(
    private val nav: NavHostController) : Function0<Unit> {
    override fun invoke() {
        nav.navigate("finance", BarToFinanceOptions)
    }
}
