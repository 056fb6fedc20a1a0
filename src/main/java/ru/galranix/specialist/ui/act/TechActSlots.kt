/*
 * Holds the title and back-icon lambdas of TechActScreen as values of one object, so every use of
 * the screen gets the same two lambda instances instead of new ones built on each composition.
 */
package ru.galranix.specialist.ui.act

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.TvText

/**
 * The shared lambdas of [TechActScreen]: the top-bar title and the back icon.
 */
internal object TechActSlots {
    internal val title: @Composable () -> Unit = {
        Text("Акт техсостояния")
    }

    internal val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = TvText)
    }
}
