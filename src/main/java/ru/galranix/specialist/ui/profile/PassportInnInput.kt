/*
 * Wraps the INN state as a (String) -> Unit callback that passes each value to setPassportInn.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

internal class PassportInnInput(
    private val innDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setPassportInn(innDelegate, value)
    }
}
