/*
 * Referral program data: the code and link, which may be null, the terms, the totals, and the
 * invited people and rewards. working counts the invited people whose stage is anything other than
 * "registered".
 */
package ru.galranix.specialist.ui.referrals

data class Referrals(
    val code: String?,
    val link: String?,
    val fixedAmount: Int,
    val percent: Int,
    val firstDeals: Int,
    val months: Int,
    val totalAmount: Int,
    val invited: List<Invited>,
    val rewards: List<Reward>
) { val working: Int get() = invited.count { it.stage != "registered" } }
