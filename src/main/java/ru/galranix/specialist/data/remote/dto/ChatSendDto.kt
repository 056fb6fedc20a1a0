package ru.galranix.specialist.data.remote.dto

/** Текст сообщения в чат заявки или в канал. */
data class ChatSendDto(val text: String)
