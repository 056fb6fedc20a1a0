/*
 * Wraps the issue-date state as a (String) -> Unit callback that passes raw text to
 * setPassportIssueDate.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

internal class PassportIssueDateInput(
    private val issueDateDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setPassportIssueDate(issueDateDelegate, value)
    }
}
