/*
 * Navigation options that reuse a matching top entry instead of stacking another.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavOptionsBuilder

internal object ReferralsOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
    }
}
