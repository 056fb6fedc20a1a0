package ru.galranix.specialist.data.remote.dto

/** Блок исполнителя: только чтение. */
data class PoaSpecialistDto(
    val fullName: String?,
    val passportSeries: String?,
    val passportNumber: String?,
    val inn: String?,
    val registrationAddress: String?,
)
