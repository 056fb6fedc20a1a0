/*
 * All five fields default to null; qty, partCost and sum are Doubles.
 */
package ru.galranix.specialist.data.remote.dto

data class Vu25DamageDto(
    val id: String? = null,
    val item: String? = null,
    val qty: Double? = null,
    val partCost: Double? = null,
    val sum: Double? = null,
)
