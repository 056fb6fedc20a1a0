/*
 * Wraps one refresh token, which is non-null, so an instance cannot be built without it.
 */
package ru.galranix.specialist.data.remote.dto

data class RefreshRequestDto(
    val refreshToken: String,
)
