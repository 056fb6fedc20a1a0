package ru.galranix.specialist.data.remote.dto

/** Запрос на разбор надиктованного текста. */
data class DictationParseRequestDto(
    val text: String,
    val form: String,
    val section: String,
    val filled: Map<String, String>? = null,
    val asked: List<String>? = null,
)
