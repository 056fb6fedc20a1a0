/*
 * Maps transport type codes to enum entries with Russian labels. OTHER is an ordinary entry, not a
 * fallback.
 */
package ru.galranix.specialist.domain

/**
 * Вид транспорта.
 */
enum class TransportType(val code: String, val label: String) {
    TAXI("taxi", "Такси"),
    BUS("bus", "Автобус"),
    TRAIN("train", "Электричка / поезд"),
    PERSONAL_CAR("personal_car", "Личный автомобиль"),
    OTHER("other", "Другое"),
    ;

    companion object {
        /**
         * A null or unknown code gives null, not OTHER.
         */
        fun fromCode(code: String?): TransportType? = entries.firstOrNull { it.code == code }
    }
}
