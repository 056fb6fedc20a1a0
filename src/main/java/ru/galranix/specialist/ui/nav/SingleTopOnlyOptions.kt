/*
 * Sets only launchSingleTop, giving the same options as LaunchSingleTopOptions without any popUpTo
 * step.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavOptionsBuilder

private object SingleTopOnlyOptions : (NavOptionsBuilder) -> Unit {

    override fun invoke(options: NavOptionsBuilder) {
        options.apply { launchSingleTop = true }
    }
}
