package ru.galranix.specialist.data.remote.dto

/**
 * DTO для старта выездной проверки с координатами.
 */
data class StartInspectionDto(
    val lat: Double?,
    val lng: Double?
)
