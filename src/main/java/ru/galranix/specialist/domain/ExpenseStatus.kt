package ru.galranix.specialist.domain

/**
 * Статусы затрат и их русские ярлыки. Неизвестный статус считаем pending.
 */
enum class ExpenseStatus(val code: String, val label: String) {
    /**
     * Codes must stay unique; fromCode returns the first match.
     */
    PENDING("pending", "Ждёт подтверждения заказчика"),
    CONFIRMED_CLIENT("confirmed_client", "Подтверждён заказчиком"),
    CONFIRMED_MODERATOR("confirmed_moderator", "Подтверждён модератором"),
    CONFIRMED_AUTO("confirmed_auto", "Подтверждён автоматически"),
    REJECTED("rejected", "Отклонён");

    /** Затрата подтверждена заказчиком, модератором или автоматически. */
    val confirmed: Boolean
        get() = this == CONFIRMED_CLIENT || this == CONFIRMED_MODERATOR || this == CONFIRMED_AUTO

    companion object {
        /**
         * Null, empty or unrecognised codes fall back to PENDING, so unknown statuses keep
         * expenses deletable and unconfirmed.
         */
        fun fromCode(code: String?): ExpenseStatus =
            entries.firstOrNull { it.code == code } ?: PENDING
    }
}
