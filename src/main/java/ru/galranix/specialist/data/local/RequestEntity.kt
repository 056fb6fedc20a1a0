package ru.galranix.specialist.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Заявка. `wagonNumbersJson` / `techServicesJson` храним как JSON-строки.
 */
@Entity(tableName = "requests")
data class RequestEntity(
    @PrimaryKey val id: String,
    val requestNumber: String,
    val status: String,
    val kind: String,
    val wagonNumbersJson: String,
    val stationName: String,
    val stationCode: String?,
    val railwayRegion: String?,
    val faultDescription: String?,
    val clientComment: String?,
    val arrivalDeadline: String?,
    val requiresInvestigation: Boolean,
    val techServicesJson: String,
    val poaIssuedAt: String?,
    val specialistId: String?,
    val specialistPayout: Double?,
    val createdAt: String?,
    val acceptedAt: String?,
    val inspectionStartedAt: String?,
    val inspectionCompletedAt: String?,
    val closedAt: String?,
    val isTraining: Boolean,
    val faultCodeId: Int? = null,
    val actReturnReason: String? = null,
    val actReturnedAt: String? = null,
    val stationLat: Double? = null,
    val stationLng: Double? = null,
    val mine: Boolean,
    val updatedAtLocal: Long,
) {
    /** Координаты станции, которых нет в пришедшей строке, берутся из уже сохранённой. */
    fun withCoordsFrom(existing: RequestEntity?): RequestEntity =
        if (existing == null || stationLat != null || stationLng != null) this
        else copy(stationLat = existing.stationLat, stationLng = existing.stationLng)
}
