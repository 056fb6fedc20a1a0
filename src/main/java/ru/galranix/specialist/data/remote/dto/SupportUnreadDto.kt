/*
 * Holds an unread count that may be null.
 */
package ru.galranix.specialist.data.remote.dto

data class SupportUnreadDto(
    val unread: Int?,
)
