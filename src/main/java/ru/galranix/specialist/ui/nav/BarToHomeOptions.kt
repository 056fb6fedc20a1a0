/*
 * Pops every entry above home while keeping home itself, then navigates single-top to avoid
 * duplicates.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavOptionsBuilder

object BarToHomeOptions : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(it: NavOptionsBuilder) {
        it.popUpTo("home", BarPopUpToOptions)
        it.launchSingleTop = true
    }
}
