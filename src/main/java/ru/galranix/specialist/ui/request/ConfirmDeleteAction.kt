/*
 * Sets the confirmDelete flag to true and does nothing else; it never clears the flag.
 */
package ru.galranix.specialist.ui.request

import androidx.compose.runtime.MutableState

internal class ConfirmDeleteAction(private val confirmDelete: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmDelete.value = true
    }
}
