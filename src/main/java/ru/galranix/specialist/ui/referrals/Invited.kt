/*
 * One invited person in the referral program, with their stage, request count and amount.
 */
package ru.galranix.specialist.ui.referrals

data class Invited(
    val id: String,
    val fullName: String,
    val registeredAt: String,
    val stage: String,
    val requests: Int,
    val amount: Int
)
