/*
 * Toggles a shared int state between commissionIndex and -1, and it becomes -1 only if it already
 * equals commissionIndex.
 */
package ru.galranix.specialist.ui.investigation

import androidx.compose.runtime.MutableIntState

internal class ToggleCommissionAction(
    private val commissionIndex: Int,
    private val openState: MutableIntState,
) : Function0<Unit> {
    override fun invoke() {
        this.openState.intValue =
            if (this.openState.intValue == this.commissionIndex) (-1) else this.commissionIndex;
    }
}
