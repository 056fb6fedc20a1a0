package ru.galranix.specialist.data.push

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.repository.ChatRepository
import ru.galranix.specialist.data.repository.ExpenseRepository
import ru.galranix.specialist.data.repository.MessagesRepository

/**
 * Разбор входящего push: data-поля `requestId`, `type` (`chat_message`, `expense_decided`)
 * и `thread`. Открытые экраны узнают о новом через репозитории; уведомление показывается,
 * если диалог, о котором push, не открыт на экране.
 */
object PushRouter {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun handle(
        context: Context,
        chatRepository: ChatRepository,
        expenseRepository: ExpenseRepository,
        messagesRepository: MessagesRepository,
        title: String?,
        body: String?,
        data: Map<String, String>,
    ) {
        val requestId = data["requestId"]?.takeIf { it.isNotBlank() }
        val type = data["type"]
        val thread = data["thread"]?.takeIf { it.isNotBlank() }
        // The dialog the push is about: a message thread, or the chat of a request.
        val chatKey = thread ?: requestId?.takeIf { type == "chat_message" }
        if (chatKey != null) chatRepository.onPush(chatKey)
        if (type == "expense_decided" && requestId != null) expenseRepository.onPush(requestId)
        // Unread counters follow the new message.
        if (chatKey != null) scope.launch {
            runCatching { if (thread != null) messagesRepository.refresh() else chatRepository.refreshUnread() }
        }
        if (chatKey != null && chatRepository.isVisible(chatKey)) return
        if (title.isNullOrBlank() && body.isNullOrBlank()) return
        NotificationHelper.show(context, title, body, requestId, type, thread)
    }
}
