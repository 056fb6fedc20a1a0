/*
 * Writes each new first-name text straight into the shared firstName state, with no trimming or
 * checks.
 */
package ru.galranix.specialist.ui.profile

private class ProfileScreenFirstNameChange(
    private val firstName: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        firstName.value = it
    }
}
