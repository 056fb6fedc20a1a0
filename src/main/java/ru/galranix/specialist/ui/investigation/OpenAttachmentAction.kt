/*
 * Opens the attachments section by passing its index to setOpenIndex together with the shared int
 * state.
 */
package ru.galranix.specialist.ui.investigation

import androidx.compose.runtime.MutableIntState

internal class OpenAttachmentAction(
    private val attachmentsIndex: Int,
    private val openState: MutableIntState,
) : () -> Unit {

    override fun invoke() {
        setOpenIndex(openState, attachmentsIndex)
    }
}
