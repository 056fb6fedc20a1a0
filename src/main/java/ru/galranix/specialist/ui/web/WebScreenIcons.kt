package ru.galranix.specialist.ui.web

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Constant composable pieces of WebScreen. Named apart from the class the Compose compiler
 * generates for WebScreen.kt, so the two never clash.
 */
internal object WebScreenIcons {
  /**
   * One shared lambda instance; the description is what screen readers announce.
   */
  internal val close: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Filled.Close,
      contentDescription = "Закрыть"
    )
  }

}
