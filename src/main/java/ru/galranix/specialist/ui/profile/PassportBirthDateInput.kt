/*
 * Wraps the birth-date state as a (String) -> Unit callback that passes raw text to
 * setPassportBirthDate.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

internal class PassportBirthDateInput(
    private val birthDateDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setPassportBirthDate(birthDateDelegate, value)
    }
}
