/*
 * Navigates to the referrals route, reusing the top entry when it already is referrals.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

class FinanceToReferrals(
    private val nav: NavHostController) : Function0<Unit> {
    override fun invoke() {
        nav.navigate("referrals", FinanceToReferralsOptions)
    }
}
