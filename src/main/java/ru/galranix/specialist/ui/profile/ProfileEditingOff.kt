/*
 * No-argument callback that switches profile editing off; PhoneSaveAction passes it to onSavePhone
 * as onSuccess.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

internal class ProfileEditingOff(
    private val editingDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setProfileEditing(editingDelegate, false)
    }
}
