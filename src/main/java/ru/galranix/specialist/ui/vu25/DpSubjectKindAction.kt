/*
 * Sets the shared subject-kind state to "ДП" each time it is invoked.
 */
package ru.galranix.specialist.ui.vu25

import androidx.compose.runtime.MutableState

internal class DpSubjectKindAction(
    val subjectKind: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        subjectKind.value = "ДП"
    }
}
