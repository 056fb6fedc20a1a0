/*
 * Turns a picked content URI into an ExpenseReceipt wrapped in Result. Photos go through
 * ChatImages.prepare and get a file name from their MIME type. PDFs are copied on the IO
 * dispatcher into cache/expenses and then checked.
 */
package ru.galranix.specialist.ui.expenses

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.galranix.specialist.data.repository.ExpenseReceipt
import ru.galranix.specialist.ui.chat.ChatImages
import kotlin.text.Charsets

/**
 * Подготовка чеков расхода: фото проходит [ChatImages.prepare], а PDF проверяется и
 * копируется в кеш. Результат — [ExpenseReceipt].
 */
object ExpenseReceipts {

    /** Максимальный размер PDF — 10 МБ. */
    private const val MAX_BYTES = 10L * 1024 * 1024

    /**
     * Same text that pdf fails with when the type or signature check rejects a file.
     */
    const val NOT_A_PDF = "Выберите файл PDF"

    /**
     * Фото чека — через [ChatImages.prepare]; расширение имени берётся по MIME-типу.
     */
    suspend fun photo(context: Context, uri: Uri): Result<ExpenseReceipt> =
        ChatImages.prepare(context, uri).map { photo ->
            val ext = when (photo.mimeType) {
                "image/png" -> "png"
                "image/webp" -> "webp"
                "image/heic" -> "heic"
                else -> "jpg"
            }
            // For example, a mimeType of "image/webp" gives "Чек.webp", and any unlisted type
            // falls back to "Чек.jpg".
            ExpenseReceipt(photo.file, photo.mimeType, "Чек.$ext")
        }

    /**
     * PDF: проверяем MIME/имя, копируем в кеш, затем проверяем сигнатуру `%PDF` и размер.
     */
    suspend fun pdf(context: Context, uri: Uri): Result<ExpenseReceipt> = withContext(Dispatchers.IO) {
        // runCatching turns each error() below into a failed Result whose exception message is the
        // user-facing text.
        runCatching {
            val resolver = context.contentResolver
            val name = displayName(context, uri)?.takeIf { it.isNotBlank() } ?: "Чек.pdf"
            val mime = resolver.getType(uri)?.lowercase()
            // Either signal is enough here, so a misnamed non-PDF passes and is caught later by
            // the signature check.
            val looksPdf = mime == "application/pdf" || name.lowercase().endsWith(".pdf")
            if (!looksPdf) error("Выберите файл PDF")
            val dir = File(context.cacheDir, "expenses").apply { mkdirs() }
            val out = File(dir, "receipt_${System.currentTimeMillis()}.pdf")
            resolver.openInputStream(uri)?.use { input ->
                out.outputStream().use { input.copyTo(it) }
            } ?: error("Не удалось прочитать файл")
            val header = ByteArray(4)
            // A file shorter than four bytes leaves zero bytes in header, so it fails the
            // comparison below.
            out.inputStream().use { it.read(header) }
            if (String(header, Charsets.US_ASCII) != "%PDF") {
                out.delete()
                error("Выберите файл PDF")
            }
            // Size is checked only after the full copy, so an oversized file is written to cache
            // first and then deleted.
            if (out.length() > MAX_BYTES) {
                out.delete()
                error("Файл больше 10 МБ — выберите другой")
            }
            // For example, a MIME-matched name "invoice" becomes "invoice.pdf", and slashes become
            // underscores.
            val finalName = if (name.lowercase().endsWith(".pdf")) name else "$name.pdf"
            ExpenseReceipt(out, "application/pdf", finalName.replace('/', '_'))
        }
    }

    /**
     * Any query failure or empty cursor yields null, and pdf then uses "Чек.pdf".
     */
    private fun displayName(context: Context, uri: Uri): String? = runCatching {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
    }.getOrNull()
}
