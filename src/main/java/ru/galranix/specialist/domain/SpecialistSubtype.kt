/*
 * Maps specialist subtype codes to enum entries with Russian labels.
 */
package ru.galranix.specialist.domain

/**
 * Подтип специалиста.
 */
enum class SpecialistSubtype(val code: String, val label: String) {
    TOR_DETACHMENT("tor_detachment", "ТОР / отцепка"),
    CARGO_SAFETY("cargo_safety", "Сохранность вагона"),
    TRANSPORT_INCIDENT("transport_incident", "Транспортное происшествие");

    companion object {
        /**
         * Returns null for a null or unknown code, unlike RequestKind and RequestStatus, which
         * fall back to a default entry.
         */
        fun fromCode(code: String?): SpecialistSubtype? =
            entries.firstOrNull { it.code == code }
    }
}
