/*
 * Carries availability, current coordinates and railway region; every field defaults to null, so
 * callers can set any subset.
 */
package ru.galranix.specialist.data.remote.dto

data class StatusPatchDto(
    val isAvailable: Boolean? = null,
    val currentLat: Double? = null,
    val currentLng: Double? = null,
    val currentRailwayRegion: String? = null
)
