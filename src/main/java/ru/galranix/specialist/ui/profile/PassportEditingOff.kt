/*
 * No-argument callback that switches passport editing off; PassportSaveAction hands it to onSave
 * as onSuccess.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

internal class PassportEditingOff(
    private val editingDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setPassportEditing(editingDelegate, false)
    }
}
