/*
 * Holds the pieces of the messages screen as composable lambdas in one object: a title, a
 * back-arrow icon and a centered privacy note. Because each field is a var, code in the module can
 * replace a slot before it is composed. A screen that reads a slot draws whatever lambda is stored
 * at that moment.
 */
package ru.galranix.specialist.ui.messages

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ru.galranix.specialist.ui.theme.tvDim
import ru.galranix.specialist.ui.theme.tvText

internal object MessagesScreenSlots {
    @JvmField
    var title: @Composable() () -> Unit = @Composable { ->
        Text(
            text = "Сообщения",
            style = androidx.compose.material3.MaterialTheme.typography.titleMedium,
            color = tvText
        )
    }

    @JvmField
    var backIcon: @Composable() () -> Unit = @Composable { ->
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Назад",
            tint = tvText
        )
    }

    /**
     * The receiver is LazyItemScope, so this slot can only be called from an item block of a lazy
     * list.
     */
    @JvmField
    var privacyNote: @Composable() LazyItemScope.() -> Unit = @Composable {
        // Full width with TextAlign.Center centers the note across the list. Only the top gets
        // padding, 4 dp, which separates it from the item above.
        Text(
            text = "Телефоны и почта в общих чатах скрываются. Личная переписка — только с поддержкой.",
            style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
            color = tvDim,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 4.dp,
                    start = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
            textAlign = TextAlign.Center
        )
    }
}
