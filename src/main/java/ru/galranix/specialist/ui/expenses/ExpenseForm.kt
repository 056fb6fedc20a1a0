package ru.galranix.specialist.ui.expenses

import ru.galranix.specialist.data.repository.ExpenseReceipt
import ru.galranix.specialist.domain.TransportType

/**
 * Состояние формы расхода.
 */
data class ExpenseForm(
    val open: Boolean = false,
    val type: TransportType? = null,
    val amount: Double? = null,
    val description: String = "",
    /** Готовый к отправке чек (фото или PDF). [null] — чек не выбран. */
    val receipt: ExpenseReceipt? = null,
    val preparingReceipt: Boolean = false,
    val sending: Boolean = false,
    val error: String? = null,
) {
    /** Сумма задана, больше нуля и не больше 1 000 000. */
    val amountValid: Boolean get() = amount != null && amount > 0.0 && amount <= 1_000_000.0

    /**
     * Requires a chosen transport type and a valid amount, and stays false while a send is running
     * or a receipt is still being prepared, so the button cannot fire twice or without the
     * receipt.
     */
    val canSend: Boolean
        get() = type != null && amountValid && !sending && !preparingReceipt
}
