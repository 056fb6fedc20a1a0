/*
 * One referral reward entry: amounts and percent as nullable Double, other fields nullable String.
 */
package ru.galranix.specialist.data.remote.dto

data class ReferralRewardDto(
    val id: String?,
    val kind: String?,
    val referredName: String?,
    val requestNumber: String?,
    val baseAmount: Double?,
    val percent: Double?,
    val amount: Double?,
    val createdAt: String?,
)
