/*
 * Describes one expense linked to a request and specialist by string ids, with a Double amount,
 * receipt link and name, status and decision details, all nullable.
 */
package ru.galranix.specialist.data.remote.dto

data class ExpenseDto(
    val id: String?,
    val requestId: String?,
    val specialistId: String?,
    val transportType: String?,
    val amount: Double?,
    val description: String?,
    val receiptUrl: String?,
    val receiptName: String?,
    val status: String?,
    val rejectionReason: String?,
    val decidedAt: String?,
    val createdAt: String?,
)
