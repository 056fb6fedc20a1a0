/*
 * Wraps one chat message, which may itself be null.
 */
package ru.galranix.specialist.data.remote.dto

data class ChatOneResponseDto(val message: ChatMessageDto?)
