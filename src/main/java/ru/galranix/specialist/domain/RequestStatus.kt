/*
 * Maps status codes to request statuses with Russian labels, covering a request from creation to
 * closing or cancellation.
 */
package ru.galranix.specialist.domain

/**
 * Статусы заявки; неизвестный код даёт UNKNOWN.
 */
enum class RequestStatus(val code: String, val label: String) {
    CREATED("created", "Открыта"),
    ACCEPTED("accepted", "Принята"),
    IN_PROGRESS("in_progress", "Осмотр идёт"),
    INSPECTION_DONE("inspection_done", "Осмотр завершён"),
    ACT_SIGNED("act_signed", "Акт подписан"),
    IN_DISPUTE("in_dispute", "Спор"),
    CLOSED("closed", "Закрыта"),
    CANCELLED("cancelled", "Отменена"),
    UNKNOWN("unknown", "—");

    companion object {
        /**
         * A null or unrecognised code such as "archived" yields UNKNOWN, whose own label is "—".
         */
        fun fromCode(code: String?): RequestStatus =
            entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
