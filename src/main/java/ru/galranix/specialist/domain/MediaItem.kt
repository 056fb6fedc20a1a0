package ru.galranix.specialist.domain

/**
 * Вложение к заявке: либо с адресом на сервере (url),
 * либо локальное (localPath, pending).
 */
data class MediaItem(
    val id: String,
    val requestId: String,
    val mediaType: String,
    val url: String?,
    val localPath: String?,
    val caption: String?,
    val wagonNumber: String?,
    val capturedLat: Double?,
    val capturedLng: Double?,
    val partRef: String? = null,
    /** true — вложение ещё не отправлено */
    val pending: Boolean,
    /** код причины отклонения */
    val rejectedReason: String? = null,
    /** id записи в исходящей очереди */
    val outboxId: Long? = null,
)
