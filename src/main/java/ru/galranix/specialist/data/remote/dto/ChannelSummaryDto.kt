/*
 * Summarises one channel: its title, write permission with a read-only reason, unread count and
 * last message, all nullable.
 */
package ru.galranix.specialist.data.remote.dto

data class ChannelSummaryDto(
    val key: String?,
    val title: String?,
    val description: String?,
    val canWrite: Boolean?,
    val readOnlyReason: String?,
    val unread: Int?,
    val lastMessage: ChannelLastDto?,
)
