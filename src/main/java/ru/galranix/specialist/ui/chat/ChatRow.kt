/*
 * Models chat list rows as either a day separator or a message, each exposing a string key.
 */
package ru.galranix.specialist.ui.chat

import java.time.LocalDate
import ru.galranix.specialist.domain.ChatMessage

sealed interface ChatRow {
    val key: String
    /**
     * The "day:" prefix separates day keys from message ids, unless an id starts with it.
     */
    data class Day(val label: String, val date: LocalDate) : ChatRow { override val key: String get() = "day:$date" }
    data class Msg(val message: ChatMessage) : ChatRow { override val key: String get() = message.id }
}
