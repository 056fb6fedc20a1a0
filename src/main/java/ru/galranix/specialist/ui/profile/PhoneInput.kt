/*
 * Stores each typed phone value, then clears the phone error so an old format message goes away
 * during editing.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

internal class PhoneInput(
    private val phoneDelegate: MutableState<String>,
    private val phoneErrorDelegate: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setProfilePhone(phoneDelegate, value)
        setProfilePhoneError(phoneErrorDelegate, null)
    }
}
