package ru.galranix.specialist.ui.investigation

import androidx.compose.runtime.MutableIntState

internal class ToggleAttachmentAction(
    private val attachmentsIndex: Int,
    private val openState: MutableIntState,
) : () -> Unit {

    // Closes the section when it is already open, otherwise opens it.
    override fun invoke() {
        val current = openIndex(openState)
        // -1 means no section is open; with current 2 and index 2 the result is -1, otherwise
        // index.
        setOpenIndex(openState, if (current == attachmentsIndex) -1 else attachmentsIndex)
    }
}
