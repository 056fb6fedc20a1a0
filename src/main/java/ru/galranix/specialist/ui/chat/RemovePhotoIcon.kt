package ru.galranix.specialist.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.TvDim

/** Пиктограмма кнопки «убрать снимок». */
internal val RemovePhotoIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Close, contentDescription = "Убрать снимок", tint = TvDim)
}
