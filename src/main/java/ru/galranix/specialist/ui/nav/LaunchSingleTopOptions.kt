/*
 * A navigation options callback that sets launchSingleTop, so navigating to the destination
 * already on top reuses it.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavOptionsBuilder

private object LaunchSingleTopOptions : (NavOptionsBuilder) -> Unit {

    override fun invoke(options: NavOptionsBuilder) {
        options.apply { launchSingleTop = true }
    }
}
