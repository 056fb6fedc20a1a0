package ru.galranix.specialist.data.remote.dto

/** Число непрочитанных сообщений по ключу. */
data class ChatUnreadResponseDto(val unread: Map<String, Int>?)
