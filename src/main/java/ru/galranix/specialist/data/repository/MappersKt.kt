package ru.galranix.specialist.data.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlin.collections.listOfNotNull

import ru.galranix.specialist.data.local.RequestEntity
import ru.galranix.specialist.data.remote.dto.MediaDto
import ru.galranix.specialist.data.remote.dto.RequestDto
import ru.galranix.specialist.domain.InspectionRequest
import ru.galranix.specialist.domain.MediaItem
import ru.galranix.specialist.domain.RequestKind
import ru.galranix.specialist.domain.RequestStatus

/**
 * One Gson instance is shared by both JSON list helpers below.
 */
private val gson = Gson()
/**
 * The TypeToken keeps the List<String> element type, which type erasure would otherwise lose, so
 * fromJson returns a list of strings.
 */
private val stringListType = object : TypeToken<List<String>>() {}.type
fun List<String>.toJson(): String = gson.toJson(this)
/**
 * Null or blank text gives an empty list without calling Gson; for example "" gives [] and
 * ["7","9"] as JSON text gives two strings.
 */
fun String?.toStringList(): List<String> =
    if (this.isNullOrBlank()) emptyList() else gson.fromJson(this, stringListType)

/**
 * isMine and now come from the caller, not the server, and are stored as the entity's mine flag
 * and local update time.
 */
fun RequestDto.toEntity(isMine: Boolean, now: Long): RequestEntity {
    // Если списка вагонов нет, берём одиночный `wagonNumber`.
    val wagons = wagonNumbers ?: listOfNotNull(wagonNumber)
    // Missing values get defaults: empty strings for id, number and station name, "unknown"
    // status, "tech_condition" kind and false for both flags.
    return RequestEntity(
        id = id.orEmpty(),
        requestNumber = requestNumber.orEmpty(),
        status = status ?: "unknown",
        kind = requestKind ?: "tech_condition",
        wagonNumbersJson = wagons.toJson(),
        stationName = stationName.orEmpty(),
        stationCode = stationCode,
        railwayRegion = railwayRegion,
        faultDescription = faultDescription,
        clientComment = clientComment,
        arrivalDeadline = arrivalDeadline,
        requiresInvestigation = requiresInvestigation ?: false,
        techServicesJson = (techServices ?: emptyList()).toJson(),
        poaIssuedAt = poaIssuedAt,
        specialistId = specialistId,
        specialistPayout = specialistPayout,
        createdAt = createdAt,
        acceptedAt = acceptedAt,
        inspectionStartedAt = inspectionStartedAt,
        inspectionCompletedAt = inspectionCompletedAt,
        closedAt = closedAt,
        isTraining = isTraining ?: false,
        faultCodeId = faultCodeId,
        actReturnReason = actReturnReason,
        actReturnedAt = actReturnedAt,
        stationLat = stationLat,
        stationLng = stationLng,
        mine = isMine,
        updatedAtLocal = now,
    )
}

/**
 * The stored status and kind codes go through fromCode, and the JSON list columns are parsed back
 * with toStringList.
 */
fun RequestEntity.toDomain() = InspectionRequest(
    id = id,
    requestNumber = requestNumber,
    status = RequestStatus.fromCode(status),
    kind = RequestKind.fromCode(kind),
    wagonNumbers = wagonNumbersJson.toStringList(),
    stationName = stationName,
    stationCode = stationCode,
    railwayRegion = railwayRegion,
    faultDescription = faultDescription,
    clientComment = clientComment,
    arrivalDeadline = arrivalDeadline,
    requiresInvestigation = requiresInvestigation,
    techServices = techServicesJson.toStringList(),
    poaIssuedAt = poaIssuedAt,
    specialistId = specialistId,
    specialistPayout = specialistPayout,
    createdAt = createdAt,
    acceptedAt = acceptedAt,
    inspectionStartedAt = inspectionStartedAt,
    inspectionCompletedAt = inspectionCompletedAt,
    closedAt = closedAt,
    isTraining = isTraining,
    faultCodeId = faultCodeId,
    actReturnReason = actReturnReason,
    actReturnedAt = actReturnedAt,
    stationLat = stationLat,
    stationLng = stationLng,
)

/**
 * mediaType defaults to "photo" and id and requestId default to empty strings; the positional null
 * after url and the final false are the same for every item built here.
 */
fun MediaDto.toDomain() = MediaItem(
    id = id.orEmpty(),
    requestId = requestId.orEmpty(),
    mediaType = mediaType ?: "photo",
    url = url,
    null,
    caption = caption,
    wagonNumber = wagonNumber,
    capturedLat = capturedLat,
    capturedLng = capturedLng,
    partRef = partRef,
    false,
)
