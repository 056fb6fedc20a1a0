/*
 * Shows the chat entry button with the shared ChatEntryBadgeIcon. The badge is drawn only for a
 * positive unread count, so zero or a negative count shows the bare icon.
 */
package ru.galranix.specialist.ui.chat

import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Вход в чат заявки из верхней панели; бейдж — число непрочитанных. */
@Composable
fun ChatTopAction(unread: Int, onChat: () -> Unit) {
    IconButton(onClick = onChat) {
        BadgedBox(
            badge = { if (unread > 0) Badge { Text(unread.toString()) } },
            content = ChatEntryBadgeIcon,
        )
    }
}
