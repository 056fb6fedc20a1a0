package ru.galranix.specialist.data.remote.dto

/** Один приглашённый. */
data class ReferralInvitedDto(
    val id: String?,
    val fullName: String?,
    val registeredAt: String?,
    val stage: String?,
    val requests: Double?,
    val amount: Double?,
)
