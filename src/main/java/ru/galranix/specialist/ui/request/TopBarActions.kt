package ru.galranix.specialist.ui.request

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import ru.galranix.specialist.ui.chat.ChatTopAction

internal class TopBarActions(
    private val onChat: () -> Unit,
    private val chatAvailable: State<Boolean>,
    private val chatUnread: State<Int>,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // With mask 0x0051, a value of 0x0010 means scope is unchanged; only then may the composer
        // skip.
        if (changed and 0x0051 != 0x0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -623672451,
                    changed,
                    -0x0001,
                    "ru.galranix.specialist.ui.request.RequestDetailScreen.<anonymous>.<anonymous> (RequestDetailScreen.kt:162)",
                )
            }
            // Reading chatAvailable and chatUnread here makes this block recompose when either
            // state changes.
            if (chatAvailable.value) {
                ChatTopAction(chatUnread.value, onChat, composer, 0)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
