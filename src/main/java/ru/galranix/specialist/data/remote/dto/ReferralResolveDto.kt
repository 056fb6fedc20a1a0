/*
 * Holds only a nullable partner name for a referral resolve response.
 */
package ru.galranix.specialist.data.remote.dto

data class ReferralResolveDto(
    val partnerName: String?,
)
