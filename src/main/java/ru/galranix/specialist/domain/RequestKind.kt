/*
 * Maps request kind codes to enum entries with Russian labels.
 */
package ru.galranix.specialist.domain

/** Вид заявки. */
enum class RequestKind(val code: String, val label: String) {
    DETACHMENT("detachment", "Расследование отцепки"),
    TECH_CONDITION("tech_condition", "Осмотр техсостояния");

    companion object {
        /**
         * A null or unknown code falls back to TECH_CONDITION, so the result is never null.
         */
        fun fromCode(code: String?): RequestKind =
            entries.firstOrNull { it.code == code } ?: TECH_CONDITION
    }
}
