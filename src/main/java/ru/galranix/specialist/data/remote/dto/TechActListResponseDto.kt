/*
 * Wraps a nullable list of act-and-request records under a data field.
 */
package ru.galranix.specialist.data.remote.dto

data class TechActListResponseDto(
    val data: List<TechActDataDto>?,
)
