/*
 * Describes one income entry: its request, client, station, amount, fee, date and status, plus a
 * training flag; every field is nullable.
 */
package ru.galranix.specialist.data.remote.dto

data class FinanceIncomeDto(
    val requestId: String?,
    val requestNumber: String?,
    val client: String?,
    val station: String?,
    val amount: Double?,
    val fee: Double?,
    val date: String?,
    val status: String?,
    val training: Boolean?,
)
