/*
 * Flips section 0: if it is open the value becomes -1, otherwise section 0 opens.
 */
package ru.galranix.specialist.ui.act

import androidx.compose.runtime.MutableState

internal class ToggleSection0Action(
    private val openSection: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        openSection.value = if (openSection.value == 0) -1 else 0
    }
}
