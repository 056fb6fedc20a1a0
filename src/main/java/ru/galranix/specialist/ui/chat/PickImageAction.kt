/*
 * Callback for the gallery menu item: it closes the menu and opens the system photo picker limited
 * to images, and the picked Uri, or null, comes back through the launcher's own result callback.
 */
package ru.galranix.specialist.ui.chat

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState

internal class PickImageAction(
    private val gallery: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        menu.value = false
        gallery.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
        )
    }
}
