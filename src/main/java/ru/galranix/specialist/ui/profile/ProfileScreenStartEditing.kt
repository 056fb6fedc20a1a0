/*
 * Turns edit mode on; the reset handler and a completed save turn it off.
 */
package ru.galranix.specialist.ui.profile

private class ProfileScreenStartEditing(
    private val editing: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        editing.value = true
    }
}
