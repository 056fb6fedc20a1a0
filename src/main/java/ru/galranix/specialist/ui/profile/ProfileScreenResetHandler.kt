/*
 * Throws away unsaved questionnaire edits and leaves edit mode. It holds the same MutableState
 * objects that the form fields write to. It passes them, together with the loaded profile and the
 * error state, to resetQuestionnaire, then turns editing off.
 */
package ru.galranix.specialist.ui.profile

import ru.galranix.specialist.data.remote.dto.SpecialistProfileDto

private class ProfileScreenResetHandler(
    private val profile: SpecialistProfileDto,
    private val lastName: androidx.compose.runtime.MutableState<String>,
    private val firstName: androidx.compose.runtime.MutableState<String>,
    private val middleName: androidx.compose.runtime.MutableState<String>,
    private val noMiddleName: androidx.compose.runtime.MutableState<Boolean>,
    private val education: androidx.compose.runtime.MutableState<String>,
    private val workExperience: androidx.compose.runtime.MutableState<String>,
    private val actualAddress: androidx.compose.runtime.MutableState<String>,
    private val rzdDeclaration: androidx.compose.runtime.MutableState<Boolean>,
    private val localError: androidx.compose.runtime.MutableState<String?>,
    private val editing: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The editing flag is not one of the arguments, so it is cleared separately below.
        // Arguments are named, so this class's different parameter order cannot swap fields.
        resetQuestionnaire(
            profile = profile,
            lastName = lastName,
            firstName = firstName,
            middleName = middleName,
            noMiddleName = noMiddleName,
            education = education,
            workExperience = workExperience,
            actualAddress = actualAddress,
            rzdDeclaration = rzdDeclaration,
            localError = localError
        )
        // Runs only after resetQuestionnaire returns, and it runs whatever that call changed.
        editing.value = false
    }
}
