package ru.galranix.specialist.ui.investigation

/** Поле шаблона. */
data class InvField(
    val key: String,
    val label: String,
    val type: InvFieldType,
    val placeholder: String? = null,
    val options: List<InvOption> = emptyList()
)
