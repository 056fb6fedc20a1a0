/*
 * User fields as nullable strings, plus isActive, which defaults to null.
 */
package ru.galranix.specialist.data.remote.dto

data class UserDto(
    val id: String?,
    val email: String?,
    val fullName: String?,
    val role: String?,
    val specialistSubtype: String?,
    val verificationStatus: String?,
    val isActive: Boolean? = null,
)
