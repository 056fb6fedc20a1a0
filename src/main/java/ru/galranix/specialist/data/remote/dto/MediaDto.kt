package ru.galranix.specialist.data.remote.dto

/** Вложение заявки. */
data class MediaDto(
    val id: String?,
    val requestId: String?,
    val mediaType: String?,
    val url: String?,
    val caption: String?,
    val partRef: String?,
    val wagonNumber: String?,
    val capturedLat: Double?,
    val capturedLng: Double?,
    val uploaded: Boolean?,
    val createdAt: String?,
)
