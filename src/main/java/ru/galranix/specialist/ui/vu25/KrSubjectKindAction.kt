/*
 * Sets the shared subject-kind state to "КР" each time it is invoked.
 */
package ru.galranix.specialist.ui.vu25

import androidx.compose.runtime.MutableState

internal class KrSubjectKindAction(
    val subjectKind: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        subjectKind.value = "КР"
    }
}
