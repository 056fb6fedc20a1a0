package ru.galranix.specialist.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * DTO для поиска станций.
 */
data class StationSearchDto(
    val id: Long?,
    @SerializedName("esr_code") val esrCode: String?,
    val name: String?,
    @SerializedName("road_abbr") val roadAbbr: String?,
    @SerializedName("road_name") val roadName: String?,
    val country: String?,
    val kind: String?,
    val variant: String?
)
