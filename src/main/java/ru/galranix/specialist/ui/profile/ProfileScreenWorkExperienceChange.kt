/*
 * Writes each new work-experience text straight into the shared workExperience state, with no
 * checks.
 */
package ru.galranix.specialist.ui.profile

private class ProfileScreenWorkExperienceChange(
    private val workExperience: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        workExperience.value = it
    }
}
