/*
 * Groups two nullable amounts, accepted and inWork, with a nullable item list.
 */
package ru.galranix.specialist.data.remote.dto

data class RequestsFinanceDto(
    val accepted: Double?,
    val inWork: Double?,
    val items: List<RequestsFinanceItemDto>?
)
