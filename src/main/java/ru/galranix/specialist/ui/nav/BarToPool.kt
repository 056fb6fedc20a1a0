/*
 * Navigates to the pool route, with single-top behaviour from BarToPoolOptions applied.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavHostController

class BarToPool(
    private val nav: NavHostController) : Function0<Unit> {
    override fun invoke() {
        nav.navigate("pool", BarToPoolOptions)
    }
}
