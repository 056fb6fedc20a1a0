/*
 * Wraps a list of DocumentDto entries; the list itself may be null, not only empty.
 */
package ru.galranix.specialist.data.remote.dto

data class DocumentsResponseDto(
    val documents: List<DocumentDto>?,
)
