package ru.galranix.specialist.data.repository

import java.io.IOException
import retrofit2.HttpException
import ru.galranix.specialist.data.remote.dto.ChatMessageDto
import ru.galranix.specialist.data.remote.toFormErrorMessage
import ru.galranix.specialist.domain.ChatAttachment
import ru.galranix.specialist.domain.ChatMessage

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
