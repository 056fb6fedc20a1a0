/*
 * Wraps a single expense in a response; the expense may be null.
 */
package ru.galranix.specialist.data.remote.dto

data class ExpenseOneResponseDto(
    val expense: ExpenseDto?,
)
