/*
 * Carries a Vu25 record's station, wagon, carrier, date, damage and total values; every property
 * defaults to null, so any may be omitted.
 */
package ru.galranix.specialist.data.remote.dto

data class Vu25Dto(
    val station: String? = null,
    val wagonNumber: String? = null,
    val carrier: String? = null,
    val compiledDate: String? = null,
    val damageReason: String? = null,     // "Причина повреждения"
    val damagedAtTrack: String? = null,
    val wagonSubjectToKind: String? = null,
    val damages: List<Vu25DamageDto>? = null, // "Повреждение вагона"
    val totalSum: Double? = null          // "Итого"
)
