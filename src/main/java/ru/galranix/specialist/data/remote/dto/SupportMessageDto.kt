/*
 * Holds one support chat message; fromSupport is non-null and defaults to false, attachments
 * defaults to null, and all others are nullable.
 */
package ru.galranix.specialist.data.remote.dto

data class SupportMessageDto(
    val id: String?, val userName: String?, val userRole: String?,
    val message: String?, val fromSupport: Boolean = false, val attachments: List<ChatAttachmentDto>? = null, val createdAt: String?,
)
