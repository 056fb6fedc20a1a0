/*
 * Shows one image by URL in a full-screen dialog with a close button in the corner. Both the
 * button and the dialog's own dismiss request call onDismiss, so the caller clears whatever state
 * keeps this composable shown.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage

/**
 * Снимок [url] на весь экран поверх текущего; закрывается крестиком или «Назад».
 * The close icon is the static lambda of FullscreenImageIcons.
 */
@Composable
fun FullscreenImage(url: String, onDismiss: () -> Unit) {
    // usePlatformDefaultWidth = false lets the dialog span the whole screen instead of the
    // platform's narrower dialog width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            // Fit keeps the whole image visible, letterboxed on the black background.
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
            // The button is declared after the image, so the Box draws it on top.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
                content = FullscreenImageIcons.close,
            )
        }
    }
}
