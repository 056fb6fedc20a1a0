/*
 * An error message tied to one document type's upload slot.
 */
package ru.galranix.specialist.ui.documents

data class SlotError(val type: String, val message: String)
