package ru.galranix.specialist.ui.investigation

/** Вложение: идентификатор, подпись и тип медиа. */
data class InvAttachment(val id: String, val caption: String, val mediaType: String?)
