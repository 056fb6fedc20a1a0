/*
 * Supplies a new, empty Compose MutableState<String> on each call, so it can serve as a state
 * initializer.
 */
package ru.galranix.specialist.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object InitialTextState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
