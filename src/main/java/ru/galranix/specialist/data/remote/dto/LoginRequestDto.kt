package ru.galranix.specialist.data.remote.dto

/** Тело запроса входа. */
data class LoginRequestDto(val email: String, val password: String)
