package ru.galranix.specialist.data.local

import androidx.room.Entity

/**
 * Последний ответ сервера по данным бланка заявки ([kind]: act_data или investigation) в виде
 * JSON-строки; [fetchedAt] — когда он получен.
 */
@Entity(tableName = "form_cache", primaryKeys = ["requestId", "kind"])
data class FormCacheEntity(
    val requestId: String,
    val kind: String,
    val json: String,
    val fetchedAt: Long,
)
