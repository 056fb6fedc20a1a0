/*
 * Holds the live balance and incomes that toLive builds, and FinanceViewModel compares their
 * requestIds between polls.
 */
package ru.galranix.specialist.ui.finance

data class LiveIncome(
    val requestId: String,
    val requestNumber: String,
    val client: String,
    val station: String,
    val amount: Int,
    val fee: Int,
    val date: String,
    val status: String,
    val training: Boolean = false,
)

/**
 * hasTraining is computed again on each read.
 */
data class LiveFinance(
    val balance: Int,
    val incomes: List<LiveIncome>,
) {
    /** Есть ли хоть одна выплата с флагом «Обучение». */
    val hasTraining: Boolean get() = incomes.any { it.training }
}
