/*
 * Keeps two fixed composable slot lambdas for a search field, a hint text and a search icon. Both
 * use the tvDim color and are created once with the object.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.tvDim

/**
 * Регистр лямбд статических (не зависящих от параметров) компонентов из
 * RequestUi.kt.
 */
internal object RequestSearchSlots {
    /**
     * The hint is a static Russian string naming number, wagon and station as search terms, and it
     * does not depend on any input.
     */
    internal val placeholder: @Composable () -> Unit = {
        Text(text = "Поиск: номер, вагон, станция", color = tvDim)
    }

    /**
     * The null contentDescription makes accessibility services treat the icon as decorative and
     * skip it.
     */
    internal val searchIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.Search, contentDescription = null, tint = tvDim)
    }
}
