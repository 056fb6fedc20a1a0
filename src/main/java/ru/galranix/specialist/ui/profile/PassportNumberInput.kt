/*
 * Wraps the number state as a (String) -> Unit callback that passes each value to
 * setPassportNumber.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

internal class PassportNumberInput(
    private val numberDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setPassportNumber(numberDelegate, value)
    }
}
