/*
 * Wraps the address state as a (String) -> Unit callback that passes each value to
 * setPassportAddress.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

internal class PassportAddressInput(
    private val addressDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setPassportAddress(addressDelegate, value)
    }
}
