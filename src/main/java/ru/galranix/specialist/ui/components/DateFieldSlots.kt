/*
 * Stores the date field's icon, button labels and dialog title as lambda values. The icon and
 * title lambdas take no receiver, and the button lambdas take a RowScope receiver.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Регистр лямбд статических (не зависящих от параметров) компонентов из
 * DateField.kt.
 */
internal object DateFieldSlots {
    /**
     * Holds one shared instance so every recomposition gets the same lambda and Compose can skip
     * unchanged calls.
     */
    internal val calendarButton: @Composable () -> Unit = { DateFieldCalendarIcon() }

    /**
     * The RowScope receiver is passed on as this, matching the invoke signature of
     * DateFieldDoneLabel.
     */
    internal val doneButton: @Composable RowScope.() -> Unit = { DateFieldDoneLabel(this) }

    /**
     * Same pattern as doneButton, for the cancel label.
     */
    internal val cancelButton: @Composable RowScope.() -> Unit = { DateFieldCancelLabel(this) }

    /**
     * Zero bottom padding keeps the title flush with the content placed below it.
     */
    internal val dialogTitle: @Composable () -> Unit = {
        Text(text = "Выберите дату", modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 12.dp, bottom = 0.dp))
    }
}
