package ru.galranix.specialist.data.remote.dto

/**
 * Any of the four fields may be null when the server omits it.
 */
data class WorkStationDto(
    val code: String?,       // Код станции
    val name: String?,       // Название станции
    val roadName: String?,   // Железная дорога
    val region: String?      // Регион
)
