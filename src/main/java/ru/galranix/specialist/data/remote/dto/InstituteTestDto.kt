package ru.galranix.specialist.data.remote.dto

/** Один тест из статуса в институте. */
data class InstituteTestDto(
    val competencyId: String?,
    val ticketNo: Int?,
    val status: String?,
    val scorePct: Int?,
    val finishedAt: String?,
    val url: String?,
    val title: String?,
)
