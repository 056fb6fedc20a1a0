/*
 * Sets the shared int state to index + 1, so from index 2 it becomes 3.
 */
package ru.galranix.specialist.ui.investigation

import androidx.compose.runtime.MutableIntState

internal class OpenNextAction(
    private val index: Int,
    private val openState: MutableIntState,
) : Function0<Unit> {
    override fun invoke() {
        this.openState.intValue = this.index + 1;
    }
}
