package ru.galranix.specialist.data.remote.dto

/** Токен устройства и его платформа. */
data class DeviceTokenDto(
    val token: String,
    val platform: String = "android",
)
