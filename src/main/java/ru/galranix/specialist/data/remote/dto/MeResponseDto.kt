package ru.galranix.specialist.data.remote.dto

/** Ответ с текущим пользователем. */
data class MeResponseDto(val user: UserDto?)
