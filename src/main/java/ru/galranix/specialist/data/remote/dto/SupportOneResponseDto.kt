/*
 * Wraps one nullable support message under a message field.
 */
package ru.galranix.specialist.data.remote.dto

data class SupportOneResponseDto(
    val message: SupportMessageDto?,
)
