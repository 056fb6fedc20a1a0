package ru.galranix.specialist.data.remote.dto

/** DTO чата. */
data class ChatMessageDto(
    val id: String?,
    val senderId: String?,
    val senderName: String?,
    val senderRole: String?,
    val text: String?,
    val attachments: List<ChatAttachmentDto>?,
    val createdAt: String?,
    val mine: Boolean?,
    val readByOthers: Boolean?,
)
