package ru.galranix.specialist.ui.profile

import ru.galranix.specialist.data.remote.dto.SpecialistProfileDto

private class ProfileScreenRegistrationAddressSync(
    private val profile: SpecialistProfileDto,
    private val actualAddress: androidx.compose.runtime.MutableState<String>
) : (Boolean) -> Unit {
    // Copies the registration address into the actual address when checked, clears it otherwise.
    override fun invoke(useRegistration: Boolean) {
        // Unchecking clears the field rather than restoring what was typed before; a null
        // registration address yields an empty string.
        actualAddress.value = if (useRegistration) {
            profile.registrationAddress.orEmpty()
        } else {
            ""
        }
    }
}
