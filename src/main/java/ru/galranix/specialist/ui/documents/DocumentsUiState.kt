/*
 * Immutable state for the documents screen. fields holds the current edits; savedFields holds the
 * last loaded or saved values.
 */
package ru.galranix.specialist.ui.documents

import ru.galranix.specialist.data.remote.dto.DocumentDto

data class DocumentsUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val docs: List<DocumentDto> = emptyList(),
    val uploadingType: String? = null,
    val deletingId: String? = null,
    val slotError: SlotError? = null,
    // Паспорт / СНИЛС.
    val fields: DocFields = DocFields(),
    val savedFields: DocFields = DocFields(),
    val fieldsLoaded: Boolean = false,
    val savingFields: Boolean = false,
    val fieldsError: String? = null,
    val missing: List<String> = emptyList(),
) {
    /**
     * Data-class equality; both default to DocFields(), so a fresh state is not dirty.
     */
    val fieldsDirty: Boolean get() = fields != savedFields
}
