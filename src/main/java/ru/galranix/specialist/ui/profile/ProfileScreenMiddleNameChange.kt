/*
 * Writes each new middle-name text straight into the shared middleName state, with no trimming or
 * checks.
 */
package ru.galranix.specialist.ui.profile

private class ProfileScreenMiddleNameChange(
    private val middleName: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        middleName.value = it
    }
}
