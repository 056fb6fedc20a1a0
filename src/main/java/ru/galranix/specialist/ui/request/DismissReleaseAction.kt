/*
 * Clears confirmRelease only; ReleaseConfirmAction clears the same flag and also runs onRelease.
 */
package ru.galranix.specialist.ui.request

import androidx.compose.runtime.MutableState

internal class DismissReleaseAction(private val confirmRelease: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        confirmRelease.value = false
    }
}
