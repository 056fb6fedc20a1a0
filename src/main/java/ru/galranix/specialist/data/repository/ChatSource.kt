package ru.galranix.specialist.data.repository

import java.io.File

import ru.galranix.specialist.domain.ChatMessage
import ru.galranix.specialist.domain.ChatThread
import ru.galranix.specialist.util.Outcome

/**
 * Источник одного чата: загрузка ветки, отправка текста и фото, отметка о прочтении.
 */
interface ChatSource {
    /**
     * Identifies this chat source among others.
     */
    val key: String

    suspend fun load(): Outcome<ChatThread>
    suspend fun sendText(text: String): Outcome<ChatMessage>
    suspend fun sendPhoto(file: File, mimeType: String, text: String): Outcome<ChatMessage>
    /**
     * Returns nothing, so a failed read mark gives the caller no outcome.
     */
    suspend fun markRead()
}
