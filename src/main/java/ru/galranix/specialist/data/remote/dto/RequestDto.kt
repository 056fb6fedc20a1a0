/*
 * Carries one request record as plain data: every field is nullable, timestamps stay as strings,
 * and both a single wagon number and a list of them are kept.
 */
package ru.galranix.specialist.data.remote.dto

/**
 * Only faultCodeId, the two act-return fields and the station coordinates default to null, so
 * constructor calls may omit them; every other field must be passed, even as null.
 */
data class RequestDto(
    val id: String?,
    val requestNumber: String?,
    val status: String?,
    val requestKind: String?,
    val wagonNumber: String?,
    val wagonNumbers: List<String>?,
    val stationName: String?,
    val stationCode: String?,
    val railwayRegion: String?,
    val faultDescription: String?,
    val faultCodeId: Int? = null,
    val clientComment: String?,
    val arrivalDeadline: String?,
    val requiresInvestigation: Boolean?,
    val techServices: List<String>?,
    val poaIssuedAt: String?,
    val specialistId: String?,
    val specialistPayout: Double?,
    val createdAt: String?,
    val acceptedAt: String?,
    val inspectionStartedAt: String?,
    val inspectionCompletedAt: String?,
    val closedAt: String?,
    val isTraining: Boolean?,
    val actReturnReason: String? = null,
    val actReturnedAt: String? = null,
    val stationLat: Double? = null,   // координаты станции
    val stationLng: Double? = null
)
