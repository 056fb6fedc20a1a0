package ru.galranix.specialist.ui.investigation

/** Секция шаблона с её полями. */
data class InvSection(val key: String, val title: String, val fields: List<InvField>)
