/*
 * No-argument callback that switches passport editing on by calling setPassportEditing with true.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

internal class PassportEditingOn(
    private val editingDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setPassportEditing(editingDelegate, true)
    }
}
