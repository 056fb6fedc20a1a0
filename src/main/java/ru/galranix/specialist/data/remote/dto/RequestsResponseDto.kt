package ru.galranix.specialist.data.remote.dto

/**
 * DTO для списка заявок
 */
data class RequestsResponseDto(
    val requests: List<RequestDto>?
)
