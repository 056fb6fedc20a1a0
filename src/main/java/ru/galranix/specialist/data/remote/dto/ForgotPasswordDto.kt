package ru.galranix.specialist.data.remote.dto

/** Тело запроса письма для сброса пароля. */
data class ForgotPasswordDto(val email: String)
