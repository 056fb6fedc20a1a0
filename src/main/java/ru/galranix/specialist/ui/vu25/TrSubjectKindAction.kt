package ru.galranix.specialist.ui.vu25

import androidx.compose.runtime.MutableState

/**
 * Sets the shared subject-kind state to "ТР" each time it is invoked.
 */
internal class TrSubjectKindAction(
    val subjectKind: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        subjectKind.value = "ТР"
    }
}
