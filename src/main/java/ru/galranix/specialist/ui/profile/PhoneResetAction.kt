/*
 * Discards phone edits by restoring the field from the profile's phone, formatted by
 * InputMasks.phoneField with null read as an empty string. It then clears the phone error and
 * switches profile editing off.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

import ru.galranix.specialist.data.remote.dto.SpecialistProfileDto
import ru.galranix.specialist.util.InputMasks

internal class PhoneResetAction(
    private val profile: SpecialistProfileDto,
    private val phoneDelegate: MutableState<String>,
    private val phoneErrorDelegate: MutableState<String?>,
    private val editingDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setProfilePhone(phoneDelegate, InputMasks.phoneField(profile.phone ?: "").text)
        setProfilePhoneError(phoneErrorDelegate, null)
        setProfileEditing(editingDelegate, false)
    }
}
