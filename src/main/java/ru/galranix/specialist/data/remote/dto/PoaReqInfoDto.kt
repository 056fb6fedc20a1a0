/*
 * Request block nested in PoaDataDto: number, wagon, station, railway region and fault name, all
 * nullable.
 */
package ru.galranix.specialist.data.remote.dto

data class PoaReqInfoDto(
    val number:        String?,
    val wagonNumber:   String?,
    val stationName:   String?,
    val railwayRegion: String?,
    val faultName:     String?
)
