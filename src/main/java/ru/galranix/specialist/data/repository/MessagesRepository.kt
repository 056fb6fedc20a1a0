package ru.galranix.specialist.data.repository

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import ru.galranix.specialist.data.remote.dto.ChannelMessageDto
import ru.galranix.specialist.data.remote.dto.ChatAttachmentDto
import ru.galranix.specialist.data.remote.dto.SupportMessageDto
import ru.galranix.specialist.domain.ChatAttachment
import ru.galranix.specialist.domain.ChatMessage

/**
 * Sends the file under the form field "file"; a MIME string that fails to parse gives a body with
 * no content type.
 */
private fun filePart(file: File, mimeType: String): MultipartBody.Part = MultipartBody.Part.createFormData(
    name = "file",
    filename = file.name,
    body = file.asRequestBody(mimeType.toMediaTypeOrNull()),
)

/**
 * Null, empty or whitespace-only strings yield null, so the caller can leave that part out of the
 * request.
 */
private fun String?.asPart(): RequestBody? = this?.takeIf { it.isNotBlank() }
    ?.toRequestBody("text/plain; charset=utf-8".toMediaTypeOrNull())

/**
 * A null list maps to an empty one; missing name or MIME type become empty strings.
 */
private fun List<ChatAttachmentDto>?.toDomain(): List<ChatAttachment> = this.orEmpty().mapNotNull { dto ->
    // Вложения без url пропускаем.
    val url = dto.url?.takeIf(String::isNotBlank) ?: return@mapNotNull null
    ChatAttachment(url = url, name = dto.name.orEmpty(), mimeType = dto.mimeType.orEmpty())
}

/**
 * Null id drops the message. mine stays false when me is null, even if senderId is null too.
 */
private fun ChannelMessageDto.toDomain(me: String?): ChatMessage? {
    val safeId = id ?: return null
    return ChatMessage(
        id = safeId,
        senderName = senderName?.takeIf(String::isNotBlank) ?: "Участник",
        senderRole = senderRole.orEmpty(),
        text = text.orEmpty(),
        attachments = attachments.toDomain(),
        createdAt = createdAt,
        mine = me != null && senderId == me,
        sending = false,
        senderCaption = senderCaption?.takeIf(String::isNotBlank),
        failed = false,
    )
}

/**
 * Null id drops the message; the sender is decided only by fromSupport, never by an id.
 */
private fun SupportMessageDto.toDomain(): ChatMessage? {
    val safeId = id ?: return null
    return ChatMessage(
        id = safeId,
        senderName = if (fromSupport) "Поддержка ТехноВзор" else "Вы",
        senderRole = if (fromSupport) "support" else "",
        text = message.orEmpty(),
        attachments = attachments.toDomain(),
        createdAt = createdAt,
        mine = !fromSupport,
        sending = false,
        failed = false,
    )
}
