/*
 * Wraps the issued-by state as a (String) -> Unit callback that passes each value to
 * setPassportIssuedBy.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

internal class PassportIssuedByInput(
    private val issuedByDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setPassportIssuedBy(issuedByDelegate, value)
    }
}
