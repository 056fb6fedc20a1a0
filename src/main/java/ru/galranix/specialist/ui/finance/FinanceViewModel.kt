package ru.galranix.specialist.ui.finance

import kotlin.math.roundToInt
import ru.galranix.specialist.data.remote.dto.RequestsFinanceDto
import ru.galranix.specialist.data.remote.dto.SpecialistFinanceDto

fun RequestsFinanceDto.toEarnings(): Earnings = Earnings(
    earnedMonthTotal = (accepted ?: 0.0).roundToInt(),
    inAcceptance = (inWork ?: 0.0).roundToInt(),
    records = (items ?: emptyList()).mapNotNull { item ->
        val id = item.requestId ?: return@mapNotNull null
        Earning(
            requestId = id,
            orderCode = item.requestNumber ?: "",
            client = item.counterparty ?: "",
            station = item.station ?: "",
            amount = (item.amount ?: 0.0).roundToInt(),
            transportSpent = (item.transport ?: 0.0).roundToInt(),
            accepted = item.accepted == true,
            date = item.updatedAt ?: "",
        )
    },
)

/** Разбивает сумму на тройки разрядов пробелами: «1 234 567 ₽». */
fun formatRub(amount: Int): String =
    "${amount.toString().reversed().chunked(3).joinToString(" ").reversed()} ₽"

/**
 * Returns null unless isLive is exactly true, so a missing flag counts as not live.
 */
fun SpecialistFinanceDto.toLive(): LiveFinance? =
    if (isLive == true) {
        LiveFinance(
            balance = (balance ?: 0.0).roundToInt(),
            incomes = (incomes ?: emptyList()).map { incomeDto ->
                val number = incomeDto.requestNumber ?: ""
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
        null
    }
