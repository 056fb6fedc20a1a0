package ru.galranix.specialist.data.remote.dto

/**
 * Одна позиция фиксированного перечня акта: [n] — номер позиции (он же partRef фото),
 * количества «норм. / ремонтопригодно / замена».
 */
data class ActPartDto(
    val n: String? = null,
    val norm: Double? = null,
    val serviceable: Double? = null,
    val replace: Double? = null,
)
