package ru.galranix.specialist.data.remote.dto

/**
 * Ответ профиля: { profile, personalDataMissing } — профиль вложен.
 */
data class ProfileResponseDto(
    val profile: SpecialistProfileDto?,
    val personalDataMissing: List<String>? = null,
)
