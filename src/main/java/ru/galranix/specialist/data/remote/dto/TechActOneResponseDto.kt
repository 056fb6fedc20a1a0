/*
 * Wraps one nullable act-and-request record under a data field.
 */
package ru.galranix.specialist.data.remote.dto

data class TechActOneResponseDto(
    val data: TechActDataDto?,
)
