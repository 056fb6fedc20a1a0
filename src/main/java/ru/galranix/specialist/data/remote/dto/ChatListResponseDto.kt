/*
 * Carries a list of chat messages plus a write-permission flag; both may be null.
 */
package ru.galranix.specialist.data.remote.dto

data class ChatListResponseDto(
    val messages: List<ChatMessageDto>?,
    val canWrite: Boolean?,
)
