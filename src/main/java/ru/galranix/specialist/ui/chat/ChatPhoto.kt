package ru.galranix.specialist.ui.chat

import java.io.File

/** Фото к отправке. */
data class ChatPhoto(val file: File, val mimeType: String)
