/*
 * Both fields default to null, so callers may supply either alone.
 */
package ru.galranix.specialist.data.remote.dto

data class UserPatchDto(
    val fullName: String? = null,
    val phone: String? = null,
)
