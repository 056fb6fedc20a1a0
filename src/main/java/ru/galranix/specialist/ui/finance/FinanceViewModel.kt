/*
 * Polls two finance endpoints in a loop and merges the results into one StateFlow of
 * FinanceUiState. Each round maps the DTOs to UI models through toLive and toEarnings. A request
 * that throws keeps the earlier value for its part. Incomes are marked fresh by comparing request
 * ids with the previous live list. collectFinance is a member extension, so the caller needs the
 * view model as a receiver as well as the scope whose cancellation stops polling.
 */
package ru.galranix.specialist.ui.finance

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.RequestsFinanceDto
import ru.galranix.specialist.data.remote.dto.SpecialistFinanceDto

/** Начисления по заявкам: принятая сумма, сумма в работе и строки по заявкам. */
data class Earnings(val accepted: Int, val inWork: Int, val items: List<Earning>) {
    /** Ключ строки в списке; с префиксом, т.к. поступления в том же списке ключуются id заявки. */
    fun itemKey(e: Earning): Any = "earning-" + e.requestId
}

/** Начисление по одной заявке. */
data class Earning(
    val requestId: String,
    val requestNumber: String,
    val counterparty: String,
    val station: String,
    val amount: Int,
    val transport: Int,
    val accepted: Boolean,
    val date: String,
)

/** [freshIds] — поступления, появившиеся с прошлого опроса (подсвечиваются). */
data class FinanceUiState(
    val live: LiveFinance? = null,
    val earnings: Earnings? = null,
    val freshIds: Set<String> = emptySet(),
)

@HiltViewModel
class FinanceViewModel @Inject constructor(private val api: ApiService) : ViewModel() {
    /**
     * Written only inside collectFinance, through update.
     */
    private val _state = MutableStateFlow(FinanceUiState())
    val state: StateFlow<FinanceUiState> = _state.asStateFlow()

    /**
     * Опрашивает finance/specialist и finance/requests в [this]-scope, пока его не отменят
     * (экран зовёт из repeatOnLifecycle(RESUMED)). Неудачный запрос оставляет прежние данные.
     */
    fun CoroutineScope.collectFinance(): Job = launch {
        // Runs until the job is cancelled, and delay is the suspension point between rounds. The
        // two requests run one after the other, not in parallel.
        while (true) {
            val live = runCatching { api.specialistFinance().toLive() }
            val earnings = runCatching { api.requestsFinance().toEarnings() }
            // update retries the lambda against the current value, so s is always the latest
            // state.
            _state.update { s ->
                val newLive = live.getOrElse { s.live }
                // Nothing counts as fresh on the first successful load, only what appears later.
                val known = s.live?.incomes?.map { it.requestId }?.toSet()
                // Example: the previous ids are {a, b} and the new ids are {a, b, c}, so fresh is
                // {c}. If the live request fails, newLive equals s.live and fresh is empty. If
                // toLive returns null, live is cleared, and the next round sees known as null
                // again.
                val fresh = if (known == null) emptySet()
                    else newLive?.incomes.orEmpty().map { it.requestId }.filterNot { it in known }.toSet()
                // freshIds is replaced every round, so a highlight lasts for one poll interval
                // only.
                s.copy(live = newLive, earnings = earnings.getOrElse { s.earnings }, freshIds = fresh)
            }
            delay(POLL_MS)
        }
    }

    private companion object {
        /**
         * The wait counts from the end of one round, so a full cycle also includes the request
         * time.
         */
        const val POLL_MS = 20_000L
    }
}

/**
 * Nulls become 0 or "". Items without a requestId are dropped. roundToInt sends 1234.5 to 1235,
 * and it throws on NaN, which runCatching in collectFinance then catches.
 */
fun RequestsFinanceDto.toEarnings(): Earnings = Earnings(
    accepted = (accepted ?: 0.0).roundToInt(),
    inWork = (inWork ?: 0.0).roundToInt(),
    items = (items ?: emptyList()).mapNotNull { item ->
        val id = item.requestId ?: return@mapNotNull null
        // accepted is true only when the DTO holds true, not null.
        Earning(
            requestId = id,
            requestNumber = item.requestNumber ?: "",
            counterparty = item.counterparty ?: "",
            station = item.station ?: "",
            amount = (item.amount ?: 0.0).roundToInt(),
            transport = (item.transport ?: 0.0).roundToInt(),
            accepted = item.accepted == true,
            date = item.updatedAt ?: "",
        )
    },
)

/** Разбивает сумму на тройки разрядов пробелами: «1 234 567 ₽». */
fun formatRub(amount: Int): String =
    "${amount.toString().reversed().chunked(3).joinToString(" ").reversed()} ₽"

/**
 * Returns null unless isLive is exactly true. Incomes are never dropped here, unlike in
 * toEarnings.
 */
fun SpecialistFinanceDto.toLive(): LiveFinance? =
    if (isLive == true) {
        LiveFinance(
            balance = (balance ?: 0.0).roundToInt(),
            incomes = (incomes ?: emptyList()).map { incomeDto ->
                val number = incomeDto.requestNumber ?: ""
                // The id falls back to requestNumber and then to "", so incomes without either
                // share the id "" in fresh detection.
                LiveIncome(
                    requestId = incomeDto.requestId ?: incomeDto.requestNumber ?: "",
                    requestNumber = number,
                    client = incomeDto.client ?: "",
                    station = incomeDto.station ?: "",
                    amount = (incomeDto.amount ?: 0.0).roundToInt(),
                    fee = (incomeDto.fee ?: 0.0).roundToInt(),
                    date = incomeDto.date ?: "",
                    status = incomeDto.status ?: "paid",
                    training = incomeDto.training == true,
                )
            },
        )
    } else {
        // The view model stores this null as live, which clears the earlier live data.
        null
    }
