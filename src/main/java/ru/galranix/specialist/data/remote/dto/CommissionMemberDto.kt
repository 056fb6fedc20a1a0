/*
 * Holds a commission member's name, position and organization, each defaulting to null.
 */
package ru.galranix.specialist.data.remote.dto

data class CommissionMemberDto(
    val fullName: String? = null,
    val position: String? = null,
    val organization: String? = null,
)
