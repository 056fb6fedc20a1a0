/*
 * Wraps a nullable WorkStationDto list, so null is distinct from an empty list.
 */
package ru.galranix.specialist.data.remote.dto

data class WorkStationsResponseDto(
    val stations: List<WorkStationDto>?
)
