package ru.galranix.specialist.domain

/** Вложение сообщения чата: адрес, имя файла и MIME-тип. */
data class ChatAttachment(
    val url: String,
    val name: String,
    val mimeType: String,
) {
    /** Снимок показывается картинкой, прочие файлы — строкой с именем. */
    val isImage: Boolean get() = mimeType.startsWith("image/")
}
