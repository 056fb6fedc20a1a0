/*
 * Groups a slot's type, label, required flag, hint and optional education field.
 */
package ru.galranix.specialist.ui.documents

internal data class DocSlot(
    val type: String,
    val label: String,
    val required: Boolean,
    val hint: String,
    val education: EducationField? = null
)
