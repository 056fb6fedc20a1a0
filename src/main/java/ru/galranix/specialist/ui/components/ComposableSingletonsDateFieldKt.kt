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
internal object `ComposableSingletons$DateFieldKt` {
    /**
     * Holds one shared instance so every recomposition gets the same lambda and Compose can skip
     * unchanged calls.
     */
    internal val `lambda-1`: @Composable () -> Unit = { DateFieldLambda1() }

    internal val `lambda-2`: @Composable RowScope.() -> Unit = { DateFieldLambda2(this) }

    internal val `lambda-3`: @Composable RowScope.() -> Unit = { DateFieldLambda3(this) }

    /**
     * Zero bottom padding keeps the title flush with the content placed below it.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        Text(text = "Выберите дату", modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 12.dp, bottom = 0.dp))
    }
}
