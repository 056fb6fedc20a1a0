/*
 * Clears the shared subject-kind selection by setting it to null, so no kind is chosen.
 */
package ru.galranix.specialist.ui.vu25

import androidx.compose.runtime.MutableState

internal class ClearSubjectKindAction(
    val subjectKind: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        subjectKind.value = null
    }
}
