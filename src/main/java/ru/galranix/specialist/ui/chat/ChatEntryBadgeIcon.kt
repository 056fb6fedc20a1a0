package ru.galranix.specialist.ui.chat

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.TvPrimaryDark

/** Пиктограмма бейджа точки входа «Чат». */
internal val ChatEntryBadgeIcon: @Composable BoxScope.() -> Unit = {
    Icon(Icons.AutoMirrored.Outlined.Chat, contentDescription = null, tint = TvPrimaryDark)
}
