package ru.galranix.specialist.ui.dictation

/** Разобранное поле; [checked] — по умолчанию ВЫБРАНО. */
data class ParsedFieldUi(
    val key: String,
    val label: String,
    val fill: String,
    val value: String? = null,
    val checked: Boolean = true,
)
