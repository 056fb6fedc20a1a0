/*
 * Describes one attachment by URL, name and MIME type, each nullable.
 */
package ru.galranix.specialist.data.remote.dto

data class ChatAttachmentDto(
    val url: String?,
    val name: String?,
    val mimeType: String?,
)
