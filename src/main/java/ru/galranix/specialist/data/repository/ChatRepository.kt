package ru.galranix.specialist.data.repository

import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import retrofit2.HttpException
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.ChatMessageDto
import ru.galranix.specialist.data.remote.dto.ChatSendDto
import ru.galranix.specialist.data.remote.toFormErrorMessage
import ru.galranix.specialist.domain.ChatAttachment
import ru.galranix.specialist.domain.ChatMessage
import ru.galranix.specialist.domain.ChatThread
import ru.galranix.specialist.util.Outcome

/**
 * Чаты заявок: лента, отправка, прочтение и счётчики непрочитанного. Здесь же общие для всех
 * диалогов (и веток сообщений) входящие по push и отметка диалога, открытого на экране.
 * Ключ источника чата заявки — id заявки.
 */
@Singleton
class ChatRepository @Inject constructor(
    private val api: ApiService,
) {
    // Ключи диалогов, по которым пришло новое сообщение.
    private val _incoming = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val incoming: SharedFlow<String> = _incoming.asSharedFlow()

    // Непрочитанные по id заявки.
    private val _unread = MutableStateFlow<Map<String, Int>>(emptyMap())
    val unread: StateFlow<Map<String, Int>> = _unread.asStateFlow()

    // Ключ диалога, открытого на экране.
    @Volatile
    private var visibleKey: String? = null

    fun setVisible(key: String) {
        visibleKey = key
    }

    /** Снимает отметку, только если открыт именно этот диалог. */
    fun clearVisible(key: String) {
        if (visibleKey == key) visibleKey = null
    }

    /** Диалог [key] сейчас на экране: уведомление о нём не нужно. */
    fun isVisible(key: String): Boolean = visibleKey == key

    /** Push о новом сообщении в диалоге [key]: открытый диалог перечитает ленту. */
    fun onPush(key: String) {
        _incoming.tryEmit(key)
    }

    fun unreadFor(requestId: String): Flow<Int> =
        _unread.map { it[requestId] ?: 0 }.distinctUntilChanged()

    /** Перечитывает счётчики; без связи оставляет прежние. */
    suspend fun refreshUnread() {
        val map = try {
            api.chatUnread().unread
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        } ?: return
        _unread.value = map
    }

    /** Выход из аккаунта: счётчики и отметка открытого диалога сбрасываются. */
    fun reset() {
        _unread.value = emptyMap()
        visibleKey = null
    }

    fun source(requestId: String): ChatSource = object : ChatSource {
        override val key: String = requestId

        override suspend fun load(): Outcome<ChatThread> = chatCall("Не удалось загрузить переписку") {
            val dto = api.chat(requestId)
            Outcome.Success(
                ChatThread(
                    messages = dto.messages.orEmpty().mapNotNull { it.toDomain() },
                    canWrite = dto.canWrite == true,
                ),
            )
        }

        override suspend fun sendText(text: String): Outcome<ChatMessage> =
            chatCall("Не удалось отправить сообщение") {
                api.sendChatText(requestId, ChatSendDto(text)).message?.toDomain().sent()
            }

        override suspend fun sendPhoto(file: File, mimeType: String, text: String): Outcome<ChatMessage> =
            chatCall("Не удалось отправить снимок") {
                api.sendChatFile(requestId, filePart(file, mimeType), text.textPart()).message?.toDomain().sent()
            }

        override suspend fun markRead() {
            if (runRead { api.markChatRead(requestId) }) _unread.update { it - requestId }
        }
    }
}

/** Ответ на отправку без сообщения — ошибка: ленту стоит перечитать. */
internal fun ChatMessage?.sent(): Outcome<ChatMessage> =
    this?.let { Outcome.Success(it) } ?: Outcome.Failure("Сервер не вернул сообщение — обновите чат")

/** Отметка о прочтении без исхода для вызывающего: true — сервер её принял. */
internal suspend fun runRead(call: suspend () -> Unit): Boolean =
    try {
        call()
        true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }

/** Ошибка вызова — в текст для пользователя через [chatError]; отмена пробрасывается. */
internal suspend fun <T> chatCall(fallback: String, block: suspend () -> Outcome<T>): Outcome<T> =
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outcome.Failure(e.chatError(fallback))
    }

// A no-network IOException is mapped to this friendly message instead of the
// raw connection error.
internal const val NO_CONNECTION = "Нет связи — отправьте ещё раз"

/**
 * IOException is checked first, so a no-network failure always wins over any HTTP mapping.
 */
internal fun Throwable.chatError(fallback: String): String = when {
    this is IOException -> NO_CONNECTION
    this is HttpException && code() == 413 -> "Файл слишком большой — до 10 МБ"
    // A 403 whose message is just the fallback gets a specific no-access text instead; a
    // server-provided message is kept.
    this is HttpException && code() == 403 -> toFormErrorMessage(fallback).let {
        if (it.startsWith(fallback)) "Переписка по этой заявке вам недоступна" else it
    }
    else -> toFormErrorMessage(fallback)
}

// Missing optional fields fall back to placeholders; messages without an id
// and attachments without a url are dropped.
internal fun ChatMessageDto.toDomain(): ChatMessage? = id?.let {
    // Blank sender names count as missing; a null flag on mine or readByOthers reads as false.
    ChatMessage(
        id = it,
        senderName = senderName?.takeIf { n -> n.isNotBlank() } ?: "Участник",
        senderRole = senderRole.orEmpty(),
        text = text.orEmpty(),
        attachments = attachments.orEmpty().mapNotNull { a ->
            a.url?.takeIf { url -> url.isNotBlank() }
                ?.let { ChatAttachment(url = it, name = a.name.orEmpty(), mimeType = a.mimeType.orEmpty()) }
        },
        createdAt = createdAt,
        mine = mine == true,
        readByOthers = readByOthers == true
    )
}
