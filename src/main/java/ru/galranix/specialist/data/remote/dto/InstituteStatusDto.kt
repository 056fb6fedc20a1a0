package ru.galranix.specialist.data.remote.dto

/** Статус специалиста в институте — сводка + список тестов. */
data class InstituteStatusDto(
    val known: Boolean?,
    val fullName: String?,
    val certificateStatus: String?,
    val certificateNumber: String?,
    val certificateDate: String?,
    val practiceUrl: String?,
    val tests: List<InstituteTestDto>?,
)
