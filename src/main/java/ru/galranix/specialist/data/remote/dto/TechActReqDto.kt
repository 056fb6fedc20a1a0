/*
 * Carries number, wagon, station and service fields, all nullable, with wagonDetails mapping
 * string keys to WagonDetailsDto.
 */
package ru.galranix.specialist.data.remote.dto

data class TechActReqDto(
    val number: String?,
    val wagonNumber: String?,
    val wagonNumbers: List<String>?,
    val stationName: String?,
    val techServices: List<String>?,
    val wagonDetails: Map<String, WagonDetailsDto>?,
)
