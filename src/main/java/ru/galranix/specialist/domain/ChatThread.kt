/*
 * Bundles a chat's messages with its write permission, optional read-only reason and optional
 * pinned message.
 */
package ru.galranix.specialist.domain

data class ChatThread(
    val messages: List<ChatMessage>,
    val canWrite: Boolean,
    val readOnlyReason: String? = null,
    val pinned: ChatMessage? = null,
)
