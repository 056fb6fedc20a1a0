package ru.galranix.specialist.ui.dictation

/** Вопрос-уточнение к диктовке: [key] — ключ, [text] — текст вопроса. */
data class DictationQuestionUi(val key: String, val text: String)
