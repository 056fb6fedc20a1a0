/*
 * Wraps the department-code state as a (String) -> Unit callback that passes each value to
 * setPassportDeptCode.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.runtime.MutableState

internal class PassportDeptCodeInput(
    private val deptCodeDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setPassportDeptCode(deptCodeDelegate, value)
    }
}
