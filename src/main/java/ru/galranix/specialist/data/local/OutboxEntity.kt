package ru.galranix.specialist.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per pending server action for a request; type and status hold the string constants from
 * OutboxType and OutboxStatus, and only UPLOAD_MEDIA rows fill the file and media fields.
 */
@Entity(tableName = "outbox")
data class OutboxEntity(
    @PrimaryKey(autoGenerate = true) val localId: Long = 0L,
    val type: String,            // OutboxType
    val requestId: String,       // к какой заявке относится
    val localFilePath: String? = null,  // UPLOAD_MEDIA: файл во внутреннем хранилище
    val mediaType: String? = null,      // UPLOAD_MEDIA: тип медиа
    val caption: String? = null,        // UPLOAD_MEDIA: подпись
    val wagonNumber: String? = null,    // UPLOAD_MEDIA
    val lat: Double?,
    val lng: Double?,
    val partRef: String? = null,
    val status: String = OutboxStatus.PENDING,
    val attempts: Int = 0,
    val lastError: String? = null,
    val createdAt: Long,
)
