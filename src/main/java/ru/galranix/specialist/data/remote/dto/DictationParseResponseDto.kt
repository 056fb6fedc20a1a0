/*
 * Holds parsed fields, leftover text and questions, where questions defaults to null.
 */
package ru.galranix.specialist.data.remote.dto

data class DictationParseResponseDto(
    val fields: List<ParsedFieldDto>?,
    val leftover: String?,
    val questions: List<DictationQuestionDto>? = null, // уточняющие вопросы
)
