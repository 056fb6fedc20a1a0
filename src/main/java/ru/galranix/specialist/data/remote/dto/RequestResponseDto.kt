/*
 * Wraps one nullable request, so a response may carry none.
 */
package ru.galranix.specialist.data.remote.dto

data class RequestResponseDto(
    val request: RequestDto?
)
