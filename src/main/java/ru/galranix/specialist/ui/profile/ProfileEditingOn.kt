/*
 * No-argument callback that switches profile editing on by calling setProfileEditing with true.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

internal class ProfileEditingOn(
    private val editingDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setProfileEditing(editingDelegate, true)
    }
}
