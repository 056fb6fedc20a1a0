package ru.galranix.specialist.ui.home

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.galranix.specialist.ui.theme.tvPrimary
import ru.galranix.specialist.ui.theme.tvTextStrong

/**
 * Holds the home screen's icon content as fixed lambdas, so every use shares one instance and the
 * icon block is not rebuilt each time.
 */
internal object HomeScreenIcons {
    /**
     * Place icon with its content description for accessibility, tinted with tvTextStrong.
     */
    val location: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Place,
            "Дорога и локация",
            tint = tvTextStrong
        )
    }

    /**
     * Profile icon drawn at 34 dp and tinted with tvPrimary; arguments are positional, so their
     * order must stay matching Icon's parameters.
     */
    val profile: @Composable () -> Unit = {
        Icon(
            Icons.Filled.AccountCircle,
            "Профиль",
            Modifier.size(34.dp),
            tvPrimary
        )
    }
}
