/*
 * Cancel callback that clears the passport local error first, then switches passport editing off,
 * both through the shared setters.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

internal class PassportCancelAction(
    private val localErrorDelegate: MutableState<String?>,
    private val editingDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setPassportLocalError(localErrorDelegate, null)
        setPassportEditing(editingDelegate, false)
    }
}
