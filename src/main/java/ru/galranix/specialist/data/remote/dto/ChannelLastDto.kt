package ru.galranix.specialist.data.remote.dto

/** Последнее сообщение канала в списке диалогов. Все поля могут отсутствовать. */
data class ChannelLastDto(
    val senderName: String?,
    val text: String?,
    val createdAt: String?,
)
