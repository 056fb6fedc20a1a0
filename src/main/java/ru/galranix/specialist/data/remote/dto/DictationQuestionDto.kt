/*
 * Holds one dictation question with a key, label and text, all nullable strings.
 */
package ru.galranix.specialist.data.remote.dto

data class DictationQuestionDto(
    val key: String?,
    val label: String?,
    val text: String?,
)
