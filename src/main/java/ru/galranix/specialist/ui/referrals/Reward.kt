/*
 * Immutable record of one referral reward, with amounts as Int and its creation time as String.
 */
package ru.galranix.specialist.ui.referrals

data class Reward(
    val id: String,
    val kind: String,
    val referredName: String,
    val requestNumber: String,
    val baseAmount: Int,
    val percent: Int,
    val amount: Int,
    val createdAt: String,
)
