/*
 * Holds the expense helpers: amount formatting, error messages and DTO mapping. amountText rounds
 * half-up to two decimals and then strips zeros. For example, 450.0 turns into 4.5E+2, so its
 * negative scale is reset to 0 and it prints "450"; 599.899 prints "599.9".
 */
@file:JvmName("ExpenseRepositoryKt")

package ru.galranix.specialist.data.repository

import ru.galranix.specialist.data.remote.dto.ExpenseDto
import ru.galranix.specialist.data.remote.toFormErrorMessage
import ru.galranix.specialist.domain.Expense
import ru.galranix.specialist.domain.ExpenseStatus
import ru.galranix.specialist.domain.TransportType

/** Сумма строкой, округлённая до копеек, без лишних нулей ("450", "599.9"). */
internal fun amountText(amount: Double): String =
    java.math.BigDecimal.valueOf(amount)
        .setScale(2, java.math.RoundingMode.HALF_UP)
        .stripTrailingZeros()
        .let { if (it.scale() < 0) it.setScale(0) else it }
        .toPlainString()

/**
 * The checks run in order. An IOException means there is no connection, and 413 means the file is
 * too large. For 403, a message starting with the fallback is replaced by a fixed access message.
 * Anything else goes to toFormErrorMessage.
 */
internal fun Throwable.expenseError(fallback: String): String =
    when {
        this is java.io.IOException -> "Нет связи с сервером — повторите, когда появится интернет"
        this is retrofit2.HttpException && code() == 413 -> "Файл больше 10 МБ — выберите другой"
        this is retrofit2.HttpException && code() == 403 ->
            toFormErrorMessage(fallback).let {
                if (it.startsWith(fallback)) "Расходы доступны специалисту этой заявки" else it
            }
        else -> toFormErrorMessage(fallback)
    }

/**
 * Null, если у расхода нет `id`. Пустые строки описания, чека и причины отказа
 * заменяются на null.
 */
internal fun ExpenseDto.toDomain(): Expense? =
    id?.let {
        // A missing amount becomes 0.0, and status and transport codes resolve through their own
        // fromCode.
        Expense(
            id = it,
            transportType = TransportType.fromCode(transportType),
            amount = amount ?: 0.0,
            description = description?.takeIf { d -> d.isNotBlank() },
            receiptUrl = receiptUrl?.takeIf { u -> u.isNotBlank() },
            receiptName = receiptName?.takeIf { n -> n.isNotBlank() },
            status = ExpenseStatus.fromCode(status),
            rejectionReason = rejectionReason?.takeIf { r -> r.isNotBlank() },
            decidedAt = decidedAt,
            createdAt = createdAt,
        )
    }
