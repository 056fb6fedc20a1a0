/*
 * Receives FCM callbacks for the app. Refreshed tokens are handed to PushTokenManager on a
 * background coroutine, because onNewToken is not a suspend function. Incoming messages are passed
 * synchronously to PushRouter together with the injected repositories.
 */
package ru.galranix.specialist.data.push

import com.google.firebase.messaging.RemoteMessage

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import ru.galranix.specialist.data.repository.ChatRepository
import ru.galranix.specialist.data.repository.ExpenseRepository
import ru.galranix.specialist.data.repository.MessagesRepository

/** Push-входящие от FCM. Токен регистрируем на бэкенде через PushTokenManager,
 *  входящие сообщения передаём в PushRouter. */
@AndroidEntryPoint
class TvMessagingService : Hilt_TvMessagingService() {

    /**
     * Hilt fills these fields when the service is created, before any callback reads them.
     */
    @Inject lateinit var chatRepository: ChatRepository
    @Inject lateinit var expenseRepository: ExpenseRepository
    @Inject lateinit var messagesRepository: MessagesRepository
    @Inject lateinit var pushTokenManager: PushTokenManager

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later token refreshes
     * still run, and they run on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNewToken(token: String) {
        // Обновлённый токен → перерегистрировать на бэкенде, если есть сессия.
        scope.launch { pushTokenManager.registerToken(token) }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Notification fields take priority over the data map. For example, a data-only message
        // with data["title"] = "Hi" yields the title "Hi".
        PushRouter.handle(
            context = applicationContext,
            chatRepository = chatRepository,
            expenseRepository = expenseRepository,
            messagesRepository = messagesRepository,
            title = message.notification?.title ?: message.data["title"],
            body = message.notification?.body ?: message.data["body"],
            data = message.data,
        )
    }
}
