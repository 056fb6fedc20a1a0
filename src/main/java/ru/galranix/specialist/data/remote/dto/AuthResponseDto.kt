package ru.galranix.specialist.data.remote.dto

/** Ответ входа и регистрации: пара токенов и пользователь; любое поле может отсутствовать. */
data class AuthResponseDto(
    val accessToken: String?,
    val refreshToken: String?,
    val user: UserDto?,
)
