package ru.galranix.specialist.ui.chat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Подпись кнопки «выбрать из галереи». */
internal val PickFromGalleryLabel: @Composable () -> Unit = { Text("Выбрать из галереи") }
