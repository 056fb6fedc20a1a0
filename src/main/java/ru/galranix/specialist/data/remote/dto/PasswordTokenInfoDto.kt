package ru.galranix.specialist.data.remote.dto

/**
 * Only kind is expected throughout; fullName and email may be missing from the payload.
 */
data class PasswordTokenInfoDto(
    val kind:     String?,
    val fullName: String?,   // nullable — may be absent
    val email:    String?    // nullable — may be absent
)
