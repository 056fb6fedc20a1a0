package ru.galranix.specialist.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ru.galranix.specialist.ui.theme.TvPrimaryDark

/** Пиктограмма кнопки «прикрепить снимок». */
internal val AttachPhotoIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.AddAPhoto, contentDescription = "Прикрепить снимок", tint = TvPrimaryDark)
}
