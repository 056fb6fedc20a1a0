/*
 * Carries submitted, confirmed and pending expense sums as nullable doubles.
 */
package ru.galranix.specialist.data.remote.dto

data class ExpenseTotalsDto(
    val submitted: Double?,
    val confirmed: Double?,
    val pending: Double?,
)
