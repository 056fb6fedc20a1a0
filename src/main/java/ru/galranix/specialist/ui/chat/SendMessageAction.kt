package ru.galranix.specialist.ui.chat

import androidx.compose.runtime.MutableState

/**
 * Callback for the send button; reads the current text at click time rather than capturing a
 * snapshot.
 */
internal class SendMessageAction(
    private val vm: ChatViewModel,
    private val text: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        vm.send(text.value)
    }
}
