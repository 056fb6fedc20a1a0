/*
 * Pairs the list of channel summaries with a SupportUnreadDto; either may be null.
 */
package ru.galranix.specialist.data.remote.dto

data class ChannelsResponseDto(
    val channels: List<ChannelSummaryDto>?,
    val support: SupportUnreadDto?,
)
