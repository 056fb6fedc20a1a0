/*
 * Wraps a single channel message, which itself may be null.
 */
package ru.galranix.specialist.data.remote.dto

data class ChannelOneDto(
    val message: ChannelMessageDto?,
)
