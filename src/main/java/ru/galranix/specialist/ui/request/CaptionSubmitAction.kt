/*
 * Sends the current caption to onCaption with leading and trailing whitespace removed, and leaves
 * the stored caption unchanged.
 */
package ru.galranix.specialist.ui.request

import androidx.compose.runtime.MutableState

internal class CaptionSubmitAction(private val onCaption: (String) -> Unit, private val caption: MutableState<String>) :
    () -> Unit {
    override fun invoke() {
        onCaption(caption.value.trim())
    }
}
