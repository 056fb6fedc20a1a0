package ru.galranix.specialist.data.remote.dto

// --- Доверенность ---

/** Обёртка ответа — данные под ключом `data`. */
data class PoaResponseDto(
    val data: PoaDataDto?,
)
