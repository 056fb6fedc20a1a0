/*
 * Stores each edited caption, but ignores any edit longer than 500 characters and keeps the
 * previous text.
 */
package ru.galranix.specialist.ui.request

import androidx.compose.runtime.MutableState

internal class CaptionChangeAction(private val caption: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length <= 500) caption.value = it
    }
}
