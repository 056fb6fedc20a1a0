package ru.galranix.specialist.data.remote.dto

// --- Установить макс. радиус выезда ---
data class RadiusPatchDto(
    val maxTravelRadiusKm: Int,
)
