package ru.galranix.specialist.ui.dictation

/**
 * Результат обработки диктовки: распознанный транскрипт, разобранные поля и остаток.
 * [questions] — пустой список, когда вопросов нет.
 */
data class DictationPreview(
    val transcript: String,
    val fields: List<ParsedFieldUi>,
    val leftover: String?,
    val questions: List<DictationQuestionUi> = emptyList(),
)
