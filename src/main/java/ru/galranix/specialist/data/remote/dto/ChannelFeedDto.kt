package ru.galranix.specialist.data.remote.dto

/**
 * Лента канала. Закреплённое сообщение отмечено в самой ленте полем pinned; null canWrite —
 * писать нельзя.
 */
data class ChannelFeedDto(
    val messages: List<ChannelMessageDto>?,
    val canWrite: Boolean?,
    val readOnlyReason: String?,
)
