package ru.galranix.specialist.ui.request

import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted

/** Разрешение на геолокацию уже есть → vm.start(), иначе → системный запрос разрешения. */
internal class LocationPermissionAction(
    private val locationPerm: PermissionState,
    private val vm: RequestDetailViewModel,
) : () -> Unit {
    override fun invoke() {
        // status is read on each invoke, so a grant made after construction is seen on the next
        // tap without rebuilding this object.
        if (locationPerm.status.isGranted) vm.start() else locationPerm.launchPermissionRequest()
    }
}
