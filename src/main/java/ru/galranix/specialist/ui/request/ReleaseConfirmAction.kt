/*
 * Clears confirmRelease first and then calls onRelease, so the flag is already false when the
 * release callback runs.
 */
package ru.galranix.specialist.ui.request

import androidx.compose.runtime.MutableState

internal class ReleaseConfirmAction(
    private val onRelease: () -> Unit,
    private val confirmRelease: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        confirmRelease.value = false
        onRelease()
    }
}
