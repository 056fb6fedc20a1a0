/*
 * Keeps every fixed text of the request detail dialogs and buttons as a composable lambda stored
 * in one object, so callers pass a field instead of writing a new lambda at the call site. Two
 * shapes exist: plain () -> Unit for title, text and label slots, and RowScope.() -> Unit for
 * button content. Red entries take their colour from tvRed, the lower-case theme alias.
 */
package ru.galranix.specialist.ui.request

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.tvRed

// Shared stateless composable lambdas used by RequestDetailScreen dialogs and buttons. Named apart
// from the class the Compose compiler generates for RequestDetailScreen.kt, so the two never clash.
object RequestDetailTexts {
    /**
     * These hold no state, so one instance of each can be shared across recompositions. The plain
     * () -> Unit type fits content slots that take no receiver.
     */
    internal val editLabel: @Composable () -> Unit = { Text(text = "Редактировать") }
    /**
     * tvRed is a getter, so the colour is read from TvRed each time this lambda composes rather
     * than captured once.
     */
    internal val deleteLabel: @Composable () -> Unit = { Text(text = "Удалить", color = tvRed) }
    /**
     * The RowScope receiver is needed to pass these as button content, which is a RowScope lambda.
     * A plain () -> Unit would not match that slot.
     */
    internal val deleteRequestQuestion: @Composable RowScope.() -> Unit = { Text(text = "Удалить заявку?") }
    /**
     * Each value is separate even when the label repeats, as in cancelDeleteButton, cancelButton
     * and cancelEditButton, so editing one label leaves the others unchanged.
     */
    internal val confirmDeleteButton: @Composable RowScope.() -> Unit = { Text(text = "Удалить", color = tvRed) }
    internal val cancelDeleteButton: @Composable RowScope.() -> Unit = { Text(text = "Отмена") }
    internal val returnRequestQuestion: @Composable RowScope.() -> Unit = { Text(text = "Вернуть заявку?") }
    internal val returnButton: @Composable RowScope.() -> Unit = { Text(text = "Вернуть") }
    /**
     * Title and text form a pair in the plain shape, matching dialog slots that take no receiver.
     */
    internal val releaseTitle: @Composable () -> Unit = { Text(text = "Отказаться от заявки?", color = tvRed) }
    internal val releaseText: @Composable () -> Unit = { Text(text = "Заявку сможет взять другой специалист.") }
    internal val yesButton: @Composable RowScope.() -> Unit = { Text(text = "Да") }
    internal val cancelButton: @Composable RowScope.() -> Unit = { Text(text = "Отмена") }
    internal val finishTitle: @Composable () -> Unit = { Text(text = "Завершить осмотр?") }
    internal val dropButton: @Composable RowScope.() -> Unit = { Text(text = "Убрать", color = tvRed) }
    internal val deleteButton: @Composable RowScope.() -> Unit = { Text(text = "Удалить", color = tvRed) }
    internal val deleteOtherButton: @Composable RowScope.() -> Unit = { Text(text = "Удалить", color = tvRed) }
    internal val saveButton: @Composable RowScope.() -> Unit = { Text(text = "Сохранить") }
    internal val openButton: @Composable RowScope.() -> Unit = { Text(text = "Открыть") }
    internal val cancelEditButton: @Composable RowScope.() -> Unit = { Text(text = "Отмена") }
    /**
     * Same text as returnRequestQuestion, but without the RowScope receiver, so it fits a dialog
     * title slot that a button-content lambda could not fill.
     */
    internal val returnRequestTitle: @Composable () -> Unit = { Text(text = "Вернуть заявку?") }
    /**
     * Plain-shape counterpart of returnButton, for a slot that takes no receiver.
     */
    internal val returnLabel: @Composable () -> Unit = { Text(text = "Вернуть") }
}
