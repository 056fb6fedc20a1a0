/*
 * Writes each new last-name text straight into the shared lastName state, with no trimming or
 * checks.
 */
package ru.galranix.specialist.ui.profile

private class ProfileScreenLastNameChange(
    private val lastName: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        lastName.value = it
    }
}
