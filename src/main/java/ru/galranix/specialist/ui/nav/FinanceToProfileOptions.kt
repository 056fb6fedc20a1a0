/*
 * Makes navigation single-top, so an identical top destination is reused, not stacked again.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavOptionsBuilder

object FinanceToProfileOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(it: NavOptionsBuilder) {
        it.launchSingleTop = true
    }
}
