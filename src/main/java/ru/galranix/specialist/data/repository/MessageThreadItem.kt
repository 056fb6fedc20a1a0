package ru.galranix.specialist.data.repository

/** Элемент списка диалогов. */
data class MessageThreadItem(
    val key: String,
    val title: String,
    val subtitle: String,
    val unread: Int
)
