package ru.galranix.specialist.data.remote.dto

/**
 * DTO для общего финансового объекта спеца:
 * признак is-live, баланс и список поступлений.
 */
data class SpecialistFinanceDto(
    val isLive: Boolean?,
    val balance: Double?,
    val incomes: List<FinanceIncomeDto>?
)
