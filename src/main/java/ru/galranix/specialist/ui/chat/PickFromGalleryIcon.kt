package ru.galranix.specialist.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** Пиктограмма кнопки «выбрать из галереи». */
internal val PickFromGalleryIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.PhotoLibrary, contentDescription = null)
}
