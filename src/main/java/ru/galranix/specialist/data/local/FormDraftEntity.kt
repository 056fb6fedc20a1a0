package ru.galranix.specialist.data.local

import androidx.room.Entity

/**
 * Неотправленное сохранение бланка: одна строка на заявку, вид бланка (act, vu25, investigation)
 * и вагон ("" — бланк без вагона). [updatedAt] — время сохранения, оно же версия черновика;
 * [rejected] — сервер отверг черновик насовсем, [lastError] — его сообщение.
 */
@Entity(tableName = "form_drafts", primaryKeys = ["requestId", "kind", "wagon"])
data class FormDraftEntity(
    val requestId: String,
    val kind: String,
    val wagon: String,
    val body: String,
    val updatedAt: Long,
    val rejected: Boolean = false,
    val attempts: Int = 0,
    val lastError: String? = null,
)
