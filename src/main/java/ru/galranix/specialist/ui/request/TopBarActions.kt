package ru.galranix.specialist.ui.request

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.galranix.specialist.ui.chat.ChatTopAction

/** The detail screen's top-bar actions: the chat entry with its unread count. */
internal class TopBarActions(
    private val onChat: () -> Unit,
    private val chatAvailable: State<Boolean>,
    private val chatUnread: State<Int>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Reading chatAvailable and chatUnread here makes this block recompose when either
        // state changes.
        if (chatAvailable.value) {
            ChatTopAction(chatUnread.value, onChat)
        }
    }
}
