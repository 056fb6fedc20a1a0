/*
 * Describes one uploaded document and its verification state; the rejection fields and both
 * timestamps are plain nullable strings.
 */
package ru.galranix.specialist.data.remote.dto

data class DocumentDto(
    val id: String?,
    val documentType: String?,
    val fileName: String?,
    val filePath: String?,
    val verified: Boolean?,
    val rejectionReason: String?,
    val rejectedAt: String?,
    val uploadedAt: String?,
)
