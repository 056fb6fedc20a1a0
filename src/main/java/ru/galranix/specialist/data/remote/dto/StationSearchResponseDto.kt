/*
 * Wraps a station search result as a list that may be null.
 */
package ru.galranix.specialist.data.remote.dto

data class StationSearchResponseDto(
    val stations: List<StationSearchDto>?
)
