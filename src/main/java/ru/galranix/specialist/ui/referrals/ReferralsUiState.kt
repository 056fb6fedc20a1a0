/*
 * Referral screen state: loading from the start, then either data or an error message.
 */
package ru.galranix.specialist.ui.referrals

data class ReferralsUiState(
    val loading: Boolean = true,
    val data: Referrals? = null,
    val error: String? = null
)
