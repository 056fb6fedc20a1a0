/*
 * Carries one channel message with its sender details, attachments and pin flag; every field is
 * nullable, so each may be absent.
 */
package ru.galranix.specialist.data.remote.dto

data class ChannelMessageDto(
    val id: String?,
    val senderId: String?,
    val senderName: String?,
    val senderCaption: String?,
    val senderRole: String?,
    val text: String?,
    val attachments: List<ChatAttachmentDto>?,
    val pinned: Boolean?,
    val createdAt: String?,
)
