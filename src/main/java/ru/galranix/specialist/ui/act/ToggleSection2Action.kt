/*
 * Same toggle for section 2: a value of 2 becomes -1, while 0 or -1 become 2.
 */
package ru.galranix.specialist.ui.act

import androidx.compose.runtime.MutableState

internal class ToggleSection2Action(
    private val openSection: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        openSection.value = if (openSection.value == 2) -1 else 2
    }
}
