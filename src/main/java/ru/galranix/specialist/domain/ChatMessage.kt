package ru.galranix.specialist.domain

/**
 * Сообщение чата. [mine] — отправил этот пользователь.
 * [readByOthers] — прочитано другими участниками; [showReceipts] — показывать ли индикаторы прочтения.
 */
data class ChatMessage(
    val id: String,
    val senderName: String,
    val senderRole: String,
    val text: String,
    val attachments: List<ChatAttachment>,
    val createdAt: String?,
    val mine: Boolean,
    val readByOthers: Boolean,
    val caption: String? = null,
    val showReceipts: Boolean = true,
) {
    /** Подпись роли отправителя. */
    val roleLabel: String
        get() = when (senderRole) {
            "moderator" -> "Модератор"
            "client" -> "Заказчик"
            "specialist" -> "Специалист"
            else -> ""
        }
}
