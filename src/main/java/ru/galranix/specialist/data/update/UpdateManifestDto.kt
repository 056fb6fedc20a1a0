package ru.galranix.specialist.data.update

/** Wire-схема манифеста обновления. Все поля nullable. */
internal data class UpdateManifestDto(
    val versionCode: Int?,
    val versionName: String?,
    val url: String?,
    val size: Long?,
    val sha256: String?,
    val notes: List<String>?,
    val minVersionCode: Int?,
)
