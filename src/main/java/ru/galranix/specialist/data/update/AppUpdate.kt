package ru.galranix.specialist.data.update

/** Доступное обновление. */
data class AppUpdate(
    val versionCode: Int,
    val versionName: String,
    val url: String,
    val size: Long?,
    val sha256: String?,
    val notes: List<String>,
    val required: Boolean,
)
