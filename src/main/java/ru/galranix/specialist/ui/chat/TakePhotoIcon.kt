package ru.galranix.specialist.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** Пиктограмма кнопки «сфотографировать». */
internal val TakePhotoIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.PhotoCamera, contentDescription = null)
}
