/*
 * Carries referral data from the remote side; every field is nullable, so any value may be absent.
 */
package ru.galranix.specialist.data.remote.dto

data class ReferralsDto(
    val code: String?,
    val link: String?,
    val terms: ReferralTermsDto?,
    val totalAmount: Double?,
    val invited: List<ReferralInvitedDto>?,
    val rewards: List<ReferralRewardDto>?,
)
