package ru.galranix.specialist.domain

/**
 * Список затрат с суммами: [confirmed] — подтверждённые, [pending] — ожидающие,
 * [submitted] — всё поданное.
 */
data class ExpenseList(
    val expenses: List<Expense>,
    val confirmed: Double,
    val pending: Double,
    val submitted: Double,
)
