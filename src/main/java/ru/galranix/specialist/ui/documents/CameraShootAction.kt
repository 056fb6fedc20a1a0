/*
 * Binds one document slot to the camera permission, launcher and shared state holders, so a camera
 * capture can be started from a plain callback.
 */
package ru.galranix.specialist.ui.documents

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.google.accompanist.permissions.PermissionState
import java.io.File

internal class CameraShootAction(
    private val slot: DocSlot,
    private val cameraPerm: PermissionState,
    private val context: Context,
    private val camera: ManagedActivityResultLauncher<Uri, Boolean>,
    private val cameraFile: MutableState<File?>,
    private val pendingType: MutableState<String?>,
) : () -> Unit {
    /**
     * Each call passes the slot's type to shoot, along with the file and pending-type holders that
     * the caller owns.
     */
    override fun invoke() = shoot(cameraPerm, context, camera, cameraFile, pendingType, slot.type)
}
