/*
 * Keeps the list of message threads in a state flow: the support thread always comes first,
 * followed by the channels the server returns. It also hands out per-thread sources that load,
 * send and mark messages read. refresh fills the list from api.channels and reset clears it. Each
 * source's markRead zeroes that thread's unread count in the same list once runRead returns true.
 * The private extensions at the end turn server DTOs into list items and domain messages, dropping
 * entries that lack a key, an id or a url.
 */
package ru.galranix.specialist.data.repository

import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.ChannelMessageDto
import ru.galranix.specialist.data.remote.dto.ChannelSummaryDto
import ru.galranix.specialist.data.remote.dto.ChatAttachmentDto
import ru.galranix.specialist.data.remote.dto.ChatSendDto
import ru.galranix.specialist.data.remote.dto.SupportMessageDto
import ru.galranix.specialist.data.remote.dto.SupportSendDto
import ru.galranix.specialist.domain.ChatAttachment
import ru.galranix.specialist.domain.ChatMessage
import ru.galranix.specialist.domain.ChatThread
import ru.galranix.specialist.util.Outcome

/** Ключ ветки поддержки; остальные ключи — каналы. */
internal const val SUPPORT_THREAD = "support"

/** Название ветки поддержки. */
internal const val SUPPORT_TITLE = "Поддержка"

/**
 * Ветки сообщений: поддержка и каналы. Список веток с непрочитанным и источник ленты для
 * экрана чата по ключу ветки. Входящие по push и открытый диалог ведёт [ChatRepository].
 */
@Singleton
class MessagesRepository @Inject constructor(
    private val api: ApiService,
    private val tokenStore: TokenStore,
    @Suppress("UNUSED_PARAMETER") chatRepository: ChatRepository,
) {
    /**
     * Written by refresh, reset and markedRead; readers only see the read-only threads view.
     */
    private val _threads = MutableStateFlow<List<MessageThreadItem>>(emptyList())
    val threads: StateFlow<List<MessageThreadItem>> = _threads.asStateFlow()

    /** Перечитывает список веток; без связи оставляет прежний. */
    suspend fun refresh() {
        // Any failure other than cancellation returns early and keeps the previous list.
        // CancellationException is rethrown so coroutine cancellation still propagates.
        val dto = try {
            api.channels()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return
        }
        // The support entry is added even when dto.support is null, with an unread count of 0 in
        // that case.
        val support = MessageThreadItem(
            key = SUPPORT_THREAD,
            title = SUPPORT_TITLE,
            subtitle = "",
            unread = dto.support?.unread ?: 0,
        )
        // Channels for which toItem returns null are dropped. For example, three channels where
        // one has a blank key give a list of support plus two channels.
        _threads.value = listOf(support) + dto.channels.orEmpty().mapNotNull { it.toItem() }
    }

    /** Выход из аккаунта: список веток забывается. */
    fun reset() {
        _threads.value = emptyList()
    }

    /**
     * Every key other than the support key is treated as a channel key. A new source is made on
     * each call; as an inner class it updates this repository's thread list.
     */
    fun source(key: String): ChatSource =
        if (key == SUPPORT_THREAD) SupportSource() else ChannelSource(key)

    /** Ветка прочитана — её счётчик в списке обнуляется. */
    private fun markedRead(key: String) {
        // update applies the change atomically, so it does not overwrite a concurrent refresh. A
        // key that is not in the list leaves every item unchanged.
        _threads.update { list -> list.map { if (it.key == key) it.copy(unread = 0) else it } }
    }

    private inner class SupportSource : ChatSource {
        override val key: String = SUPPORT_THREAD

        override suspend fun load(): Outcome<ChatThread> = chatCall("Не удалось загрузить сообщения") {
            val messages = api.supportMessages().messages.orEmpty().mapNotNull { it.toDomain() }
            Outcome.Success(ChatThread(messages = messages, canWrite = true))
        }

        override suspend fun sendText(text: String): Outcome<ChatMessage> =
            chatCall("Не удалось отправить сообщение") {
                api.sendSupportMessage(SupportSendDto(text)).message?.toDomain().sent()
            }

        override suspend fun sendPhoto(file: File, mimeType: String, text: String): Outcome<ChatMessage> =
            chatCall("Не удалось отправить снимок") {
                api.sendSupportFile(filePart(file, mimeType), text.textPart()).message?.toDomain().sent()
            }

        override suspend fun markRead() {
            // The unread counter is only cleared when runRead returns true.
            if (runRead { api.markSupportRead() }) markedRead(key)
        }
    }

    private inner class ChannelSource(override val key: String) : ChatSource {
        override suspend fun load(): Outcome<ChatThread> = chatCall("Не удалось загрузить сообщения") {
            val feed = api.channelMessages(key)
            val me = tokenStore.userId()
            val all = feed.messages.orEmpty()
            // canWrite is true only for an explicit true from the server, so null means read-only.
            // A blank readOnlyReason becomes null.
            Outcome.Success(
                ChatThread(
                    messages = all.mapNotNull { it.toDomain(me) },
                    canWrite = feed.canWrite == true,
                    readOnlyReason = feed.readOnlyReason?.takeIf(String::isNotBlank),
                    pinned = all.lastOrNull { it.pinned == true }?.toDomain(me),
                ),
            )
        }

        override suspend fun sendText(text: String): Outcome<ChatMessage> =
            chatCall("Не удалось отправить сообщение") {
                api.sendChannelText(key, ChatSendDto(text)).message?.toDomain(tokenStore.userId()).sent()
            }

        override suspend fun sendPhoto(file: File, mimeType: String, text: String): Outcome<ChatMessage> =
            chatCall("Не удалось отправить снимок") {
                api.sendChannelFile(key, filePart(file, mimeType), text.textPart())
                    .message?.toDomain(tokenStore.userId()).sent()
            }

        override suspend fun markRead() {
            if (runRead { api.markChannelRead(key) }) markedRead(key)
        }
    }
}

/** Строка списка веток; канал без ключа пропускается. */
private fun ChannelSummaryDto.toItem(): MessageThreadItem? {
    // A null or blank key drops the channel. The title falls back to the key, and the subtitle
    // falls back to the last message text, then the description, then an empty string.
    val safeKey = key?.takeIf(String::isNotBlank) ?: return null
    return MessageThreadItem(
        key = safeKey,
        title = title?.takeIf(String::isNotBlank) ?: safeKey,
        subtitle = lastMessage?.text?.takeIf(String::isNotBlank) ?: description.orEmpty(),
        unread = unread ?: 0,
    )
}

/**
 * Builds a multipart part named file under the file's own name. If the mime type cannot be parsed,
 * the body carries no media type.
 */
internal fun filePart(file: File, mimeType: String): MultipartBody.Part = MultipartBody.Part.createFormData(
    name = "file",
    filename = file.name,
    body = file.asRequestBody(mimeType.toMediaTypeOrNull()),
)

/**
 * Returns null for null or blank text, so such a part can be left out of a request.
 */
private fun String?.asPart(): RequestBody? = this?.takeIf { it.isNotBlank() }
    ?.toRequestBody("text/plain; charset=utf-8".toMediaTypeOrNull())

/** Текстовая часть, которую API требует рядом с файлом, в том числе пустая. */
internal fun String.textPart(): RequestBody = toRequestBody("text/plain; charset=utf-8".toMediaTypeOrNull())

/**
 * A null attachment list becomes an empty list.
 */
private fun List<ChatAttachmentDto>?.toDomain(): List<ChatAttachment> = this.orEmpty().mapNotNull { dto ->
    // Вложения без url пропускаем.
    val url = dto.url?.takeIf(String::isNotBlank) ?: return@mapNotNull null
    ChatAttachment(url = url, name = dto.name.orEmpty(), mimeType = dto.mimeType.orEmpty())
}

private fun ChannelMessageDto.toDomain(me: String?): ChatMessage? {
    // A message with no id is dropped. mine needs a known user id that equals senderId. Receipts
    // are off for channel messages.
    val safeId = id ?: return null
    return ChatMessage(
        id = safeId,
        senderName = senderName?.takeIf(String::isNotBlank) ?: "Участник",
        senderRole = senderRole.orEmpty(),
        text = text.orEmpty(),
        attachments = attachments.toDomain(),
        createdAt = createdAt,
        mine = me != null && senderId == me,
        readByOthers = false,
        caption = senderCaption?.takeIf(String::isNotBlank),
        showReceipts = false,
    )
}

private fun SupportMessageDto.toDomain(): ChatMessage? {
    // fromSupport alone decides the sender label, the role and which side the message is on, so
    // mine is the inverse of fromSupport.
    val safeId = id ?: return null
    return ChatMessage(
        id = safeId,
        senderName = if (fromSupport) "Поддержка ТехноВзор" else "Вы",
        senderRole = if (fromSupport) "support" else "",
        text = message.orEmpty(),
        attachments = attachments.toDomain(),
        createdAt = createdAt,
        mine = !fromSupport,
        readByOthers = false,
        showReceipts = false,
    )
}
