/*
 * Builds the home screen's lazy list in fixed order: a greeting, an optional training banner, then
 * pool, mine, finance and messages cards, each getting its click callback and current state
 * values.
 */
package ru.galranix.specialist.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import ru.galranix.specialist.domain.TrainingStatus
import ru.galranix.specialist.ui.finance.Earnings

/**
 * Being a Function1 over LazyListScope, an instance can be passed where a LazyListScope content
 * lambda is expected.
 */
private class HomeScreenLazyContent(
    private val nameState: State<String>,
    private val trainingState: State<TrainingStatus?>,
    private val onPool: () -> Unit,
    private val onMine: () -> Unit,
    private val statsState: State<HomeStats>,
    private val onFinance: () -> Unit,
    private val earningsState: State<Earnings>,
    private val liveBalanceState: State<Int?>,
    private val onMessages: () -> Unit,
    private val messagesUnreadState: State<Int>,
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        // Values read inside an item lambda are read when that item composes, but trainingState is
        // read directly in invoke, so the banner only appears or disappears when the list content
        // is rebuilt.
        scope.item { HomeGreeting(nameState.value) }

        // The training banner is shown only while a training is active
        trainingState.value?.takeIf { it.active }?.let { status ->
            scope.item { TrainingBanner(status) }
        }

        scope.item { PoolCard(onPool) }
        scope.item { MineCard(onMine, statsState.value) }
        scope.item { FinanceCard(onFinance, earningsState.value, liveBalanceState.value) }
        scope.item { MessagesCard(onMessages, messagesUnreadState.value) }
    }
}
