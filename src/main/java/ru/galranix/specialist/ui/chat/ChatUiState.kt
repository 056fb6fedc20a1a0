package ru.galranix.specialist.ui.chat

import ru.galranix.specialist.domain.ChatMessage

/** Состояние экрана чата. */
data class ChatUiState(
    val loading: Boolean = true,
    val messages: List<ChatMessage> = emptyList(),
    val canWrite: Boolean? = null,
    val loadError: String? = null,
    val sending: Boolean = false,
    val sendError: String? = null,
    /** Изображение к отправке. */
    val photo: ChatPhoto? = null,
    /** Идёт подготовка фото. */
    val preparingPhoto: Boolean = false,
    val sentTick: Int = 0,
    val sentText: String = "",
    /** Причина, по которой писать в чат нельзя. */
    val readOnlyReason: String? = null,
    /** Закреплённое сообщение переписки. */
    val pinned: ChatMessage? = null,
)
