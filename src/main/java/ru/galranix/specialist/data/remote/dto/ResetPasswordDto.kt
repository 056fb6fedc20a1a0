package ru.galranix.specialist.data.remote.dto

/**
 * DTO для сброса пароля
 */
data class ResetPasswordDto(
    val token: String,
    val password: String,
    val acceptTerms: Boolean? = null,
    val pdConsent: Boolean? = null
)
