package ru.galranix.specialist.ui.investigation

/** Вариант поля-перечня: [value] — хранимое значение, [label] — подпись. */
data class InvOption(val value: String, val label: String)
