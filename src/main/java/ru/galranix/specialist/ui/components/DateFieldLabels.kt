/*
 * Wraps the date field's calendar icon and the dialog's button labels as objects with a composable
 * invoke. They can be called like functions, and DateFieldSlots calls them from its stored
 * lambdas.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Значок календаря в поле даты: открывает выбор даты. */
internal object DateFieldCalendarIcon {
    @Composable
    operator fun invoke() {
        // The content description gives the icon a spoken label for accessibility.
        Icon(Icons.Default.CalendarMonth, "Выбрать дату")
    }
}

/** Подпись кнопки подтверждения в диалоге выбора даты. */
internal object DateFieldDoneLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("Готово")
    }
}

/** Подпись кнопки отмены в диалоге выбора даты. */
internal object DateFieldCancelLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("Отмена")
    }
}
