package ru.galranix.specialist.ui.request

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.tvRed

// Shared stateless composable lambdas used by RequestDetailScreen dialogs and buttons. Named apart
// from the class the Compose compiler generates for RequestDetailScreen.kt, so the two never clash.
object ComposableSingletonsRequestDetailScreen {
    /**
     * These hold no state, so one instance of each can be shared across recompositions. The plain
     * () -> Unit type fits content slots that take no receiver.
     */
    internal val `lambda-1`: @Composable () -> Unit = { Text(text = "Редактировать") }
    internal val `lambda-2`: @Composable () -> Unit = { Text(text = "Удалить", color = tvRed) }
    /**
     * The RowScope receiver is needed to pass these as button content, which is a RowScope lambda.
     * A plain () -> Unit would not match that slot.
     */
    internal val `lambda-3`: @Composable RowScope.() -> Unit = { Text(text = "Удалить заявку?") }
    /**
     * Each value is separate even when the label repeats, as in 5, 11 and 18, so editing one
     * label leaves the others unchanged.
     */
    internal val `lambda-4`: @Composable RowScope.() -> Unit = { Text(text = "Удалить", color = tvRed) }
    internal val `lambda-5`: @Composable RowScope.() -> Unit = { Text(text = "Отмена") }
    internal val `lambda-6`: @Composable RowScope.() -> Unit = { Text(text = "Вернуть заявку?") }
    internal val `lambda-7`: @Composable RowScope.() -> Unit = { Text(text = "Вернуть") }
    internal val `lambda-8`: @Composable () -> Unit = { Text(text = "Отказаться от заявки?", color = tvRed) }
    internal val `lambda-9`: @Composable () -> Unit = { Text(text = "Заявку сможет взять другой специалист.") }
    internal val `lambda-10`: @Composable RowScope.() -> Unit = { Text(text = "Да") }
    internal val `lambda-11`: @Composable RowScope.() -> Unit = { Text(text = "Отмена") }
    internal val `lambda-12`: @Composable () -> Unit = { Text(text = "Завершить осмотр?") }
    internal val `lambda-13`: @Composable RowScope.() -> Unit = { Text(text = "Убрать", color = tvRed) }
    internal val `lambda-14`: @Composable RowScope.() -> Unit = { Text(text = "Удалить", color = tvRed) }
    internal val `lambda-15`: @Composable RowScope.() -> Unit = { Text(text = "Удалить", color = tvRed) }
    internal val `lambda-16`: @Composable RowScope.() -> Unit = { Text(text = "Сохранить") }
    internal val `lambda-17`: @Composable RowScope.() -> Unit = { Text(text = "Открыть") }
    internal val `lambda-18`: @Composable RowScope.() -> Unit = { Text(text = "Отмена") }
    internal val `lambda-19`: @Composable () -> Unit = { Text(text = "Вернуть заявку?") }
    internal val `lambda-20`: @Composable () -> Unit = { Text(text = "Вернуть") }
}
