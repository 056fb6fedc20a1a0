/*
 * Holds the back and share icons of the PDF viewer's top bar, both tinted with tvText;
 * PdfViewerScreen passes them as IconButton content.
 */
package ru.galranix.specialist.ui.pdf

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.tvText

internal object PdfViewerIcons {
  internal val back: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = "",
      tint = tvText,
    )
  }

  /**
   * Appears only inside the screen's state.file?.let block, that is, once the file is on the
   * phone.
   */
  internal val share: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Share,
      contentDescription = "",
      tint = tvText,
    )
  }
}
