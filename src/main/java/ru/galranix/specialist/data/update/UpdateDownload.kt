/*
 * Represents an update download as exactly one state: idle, running with optional progress, ready
 * with a file and version code, or failed with a message.
 */
package ru.galranix.specialist.data.update

import java.io.File

/** Состояние скачивания обновления. */
sealed interface UpdateDownload {
    data object Idle : UpdateDownload
    data class Running(val progress: Float?) : UpdateDownload
    data class Ready(val file: File, val versionCode: Int) : UpdateDownload
    data class Failed(val message: String) : UpdateDownload
}
