/*
 * Builds the finance screen's lazy list as a function object applied to a LazyListScope. It always
 * adds a header. It then adds an earnings section from the current FinanceUiState and, when live
 * data exists, a balance block and live income rows. Every item gets a stable key so rows keep
 * their identity when the list is rebuilt.
 */
package ru.galranix.specialist.ui.finance

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

internal class FinanceScreenListContent(
    private val live: LiveFinance?,
    private val stateDelegate: androidx.compose.runtime.State<FinanceUiState>,
) : (LazyListScope) -> Unit {
    /**
     * The opt-in covers animateItemPlacement, which income rows use below.
     */
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(key = "header") {
            FinanceHeader()
        }
        val earnings = stateDelegate.value.earnings
        val live = live
        val showIncomes = live != null && live.incomes.isNotEmpty()
        // Earnings are shown when there are any, or when there are no live incomes to show instead
        if (earnings != null && (earnings.items.isNotEmpty() || !showIncomes)) {
            lazyColumn.item(key = "earn-balance") {
                EarningsBalanceContent(earnings)
            }
            lazyColumn.item(key = "earn-title") {
                EarningsTitle()
            }
            if (earnings.items.isEmpty()) {
                lazyColumn.item(key = "earn-empty") {
                    EarningsEmpty()
                }
            } else {
                lazyColumn.items(
                    count = earnings.items.size,
                    key = { idx: Int -> earnings.itemKey(earnings.items[idx]) },
                    itemContent = { idx: Int ->
                        EarningRow(earnings.items[idx])
                    }
                )
            }
        }
        if (live != null) {
            if (live.hasTraining) {
                lazyColumn.item(key = "training-notice") {
                    TrainingNotice()
                }
            }
            lazyColumn.item(key = "balance") {
                BalanceContent(live, stateDelegate)
            }
            lazyColumn.item(key = "incomes-title") {
                IncomesTitleContent(live)
            }
            if (live.incomes.isEmpty()) {
                lazyColumn.item(key = "incomes-empty") {
                    IncomesEmpty()
                }
            } else {
                lazyColumn.items(
                    count = live.incomes.size,
                    key = { idx: Int -> live.incomes[idx].requestId },
                    itemContent = { idx: Int ->
                        val row = live.incomes[idx]
                        LiveIncomeRow(
                            row,
                            fresh = stateDelegate.value.freshIds.contains(row.requestId),
                            modifier = Modifier.animateItemPlacement()
                        )
                    }
                )
            }
        }
    }
}
