/*
 * Wraps a nullable list of support messages under a messages field.
 */
package ru.galranix.specialist.data.remote.dto

data class SupportMessagesResponseDto(
    val messages: List<SupportMessageDto>?,
)
