package ru.galranix.specialist.ui.chat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Подпись кнопки «сфотографировать». */
internal val TakePhotoLabel: @Composable () -> Unit = { Text("Сфотографировать") }
