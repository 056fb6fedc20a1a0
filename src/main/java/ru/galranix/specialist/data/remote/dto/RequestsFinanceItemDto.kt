package ru.galranix.specialist.data.remote.dto

/**
 * DTO для финансового элемента по заявке.
 */
data class RequestsFinanceItemDto(
    val requestId: String?,
    val requestNumber: String?,
    val status: String?,
    val station: String?,
    val counterparty: String?,
    val amount: Double?,
    val transport: Double?,
    val accepted: Boolean?,
    val updatedAt: String?
)
