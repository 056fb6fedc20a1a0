/*
 * Opens section 2 unconditionally; the toggle actions instead collapse a section that is already
 * open.
 */
package ru.galranix.specialist.ui.act

import androidx.compose.runtime.MutableState

internal class OpenSection2Action(
    private val openSection: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        openSection.value = 2
    }
}
