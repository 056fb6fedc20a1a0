package ru.galranix.specialist.data.remote.dto

/** Условия реферальной программы. */
data class ReferralTermsDto(
    val fixedAmount: Double?,
    val percent: Double?,
    val firstDeals: Double?,
    val months: Double?,
)
