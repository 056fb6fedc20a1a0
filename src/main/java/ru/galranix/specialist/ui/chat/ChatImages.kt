/*
 * Copies a picked image from a content Uri into cacheDir/chat, sniffs its type from the first 12
 * bytes, and renames the copy with a matching extension. Everything runs on the IO dispatcher
 * inside runCatching, so a Uri that can't be opened, a copy error or an unknown type all come back
 * as a failed Result. The caller gets either a ChatPhoto with file and mime, or the failure.
 */
package ru.galranix.specialist.ui.chat

import android.content.Context
import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Подготовка снимка к отправке: копия в кеш приложения, тип — по сигнатуре файла.
 * Принимаются JPG, PNG, HEIC и WebP; иначе — ошибка без текста (экран покажет свой).
 */
object ChatImages {

    suspend fun prepare(context: Context, uri: Uri): Result<ChatPhoto> = withContext(Dispatchers.IO) {
        runCatching {
            val dir = File(context.cacheDir, "chat").apply { mkdirs() }
            // The file gets its extension only after the type is known; until then it is named by
            // the current time in milliseconds.
            val out = File(dir, "photo_${System.currentTimeMillis()}")
            context.contentResolver.openInputStream(uri)?.use { input ->
                out.outputStream().use { input.copyTo(it) }
            } ?: error("Не удалось прочитать файл")
            val header = ByteArray(12)
            // read can be below 12 for a short file, or -1 for an empty one, and imageType checks
            // every offset against it.
            val read = out.inputStream().use { it.read(header) }
            val mime = imageType(header, read)
            if (mime == null) {
                out.delete()
                // The copy is deleted before throwing, so a rejected file is not left in the
                // cache.
                throw IllegalArgumentException()
            }
            // Имя файла уходит на сервер — с расширением по типу.
            val named = File(dir, out.name + "." + mime.substringAfter('/').replace("jpeg", "jpg"))
            // If renameTo fails, the copy without an extension is returned, still with the
            // detected mime.
            ChatPhoto(if (out.renameTo(named)) named else out, mime)
        }
    }

    private fun imageType(h: ByteArray, n: Int): String? {
        // at checks first that the bytes read cover s at offset i, then compares each character
        // code; for example at(8, "WEBP") needs n >= 12, the full header.
        fun at(i: Int, s: String) = n >= i + s.length && s.indices.all { h[i + it] == s[it].code.toByte() }
        return when {
            n >= 3 && h[0] == 0xFF.toByte() && h[1] == 0xD8.toByte() && h[2] == 0xFF.toByte() -> "image/jpeg"
            n >= 4 && h[0] == 0x89.toByte() && at(1, "PNG") -> "image/png"
            at(0, "RIFF") && at(8, "WEBP") -> "image/webp"
            at(4, "ftyp") && (at(8, "heic") || at(8, "heix") || at(8, "mif1") || at(8, "heif")) -> "image/heic"
            else -> null
        }
    }
}
