/*
 * Callback for the camera menu item: it closes the menu, then launches the camera if camera
 * permission is already granted, and otherwise asks for that permission.
 */
package ru.galranix.specialist.ui.chat

import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted

import java.io.File

internal class OpenCameraAction(
    private val cameraPerm: PermissionState,
    private val menu: MutableState<Boolean>,
    private val context: Context,
    private val camera: ManagedActivityResultLauncher<Uri, Boolean>,
    private val cameraFile: MutableState<File?>,
) : () -> Unit {
    override fun invoke() {
        menu.value = false
        if (cameraPerm.status.isGranted) {
            launchCamera(context, camera) { cameraFile.value = it }
        } else {
            // This call only requests the permission and does not start the camera.
            cameraPerm.launchPermissionRequest()
        }
    }
}
