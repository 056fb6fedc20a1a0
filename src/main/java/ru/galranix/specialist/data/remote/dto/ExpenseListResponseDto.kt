/*
 * Holds a list of expenses with their totals; either may be null.
 */
package ru.galranix.specialist.data.remote.dto

data class ExpenseListResponseDto(
    val expenses: List<ExpenseDto>?,
    val totals: ExpenseTotalsDto?,
)
