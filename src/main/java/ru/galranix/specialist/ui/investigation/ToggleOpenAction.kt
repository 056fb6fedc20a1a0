/*
 * Toggles the shared state: with index 3, a value of 3 becomes -1 and anything else becomes 3.
 */
package ru.galranix.specialist.ui.investigation

import androidx.compose.runtime.MutableIntState

internal class ToggleOpenAction(
    private val index: Int,
    private val openState: MutableIntState,
) : Function0<Unit> {
    override fun invoke() {
        this.openState.intValue =
            if (this.openState.intValue == this.index) (-1) else this.index;
    }
}
