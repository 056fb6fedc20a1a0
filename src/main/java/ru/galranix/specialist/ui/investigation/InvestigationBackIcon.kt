/*
 * Top-bar back button that calls the supplied onBack when clicked.
 */
package ru.galranix.specialist.ui.investigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class InvestigationBackIcon(
    private val onBack: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        // The icon has no contentDescription, so accessibility services get no label for it.
        IconButton(onClick = onBack, content = { Icon(Icons.Filled.ArrowBack, contentDescription = null) })
    }
}
