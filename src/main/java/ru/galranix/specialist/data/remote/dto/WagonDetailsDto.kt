/*
 * Carries only a nullable wagon type, which callers must always pass.
 */
package ru.galranix.specialist.data.remote.dto

data class WagonDetailsDto(
    val wagonType: String? // "Вид Вагона"
)
