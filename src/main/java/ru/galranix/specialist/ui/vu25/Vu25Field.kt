/*
 * Describes one form input by key, label, type, width, hint and editability.
 */
package ru.galranix.specialist.ui.vu25

data class Vu25Field(
    val key: String,
    val label: String,
    val type: Vu25FieldType = Vu25FieldType.TEXT,
    val half: Boolean = false,
    val hint: String? = null,
    val readOnly: Boolean = false,
)
