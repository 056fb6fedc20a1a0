/*
 * An options callback that pops up to destination id 0 inclusively and then sets launchSingleTop,
 * so the target is not stacked twice.
 */
package ru.galranix.specialist.ui.nav

import androidx.navigation.NavOptionsBuilder

private object PopUpToAndSingleTop : (NavOptionsBuilder) -> Unit {

    override fun invoke(options: NavOptionsBuilder) {
        options.apply {
                        popUpTo(0) { inclusive = true }
                        launchSingleTop = true
                    }}
}
