/*
 * Checks ExpenseReceipts under Robolectric without the app UI: a file is judged by its content,
 * not its name. A file starting with the PDF signature comes back as application/pdf named
 * "Чек.pdf", while "hello" in a .pdf file fails with NOT_A_PDF. A real PNG from pngFile comes back
 * as image/png named "Чек.png", while text in a .jpg file fails.
 */
package ru.galranix.specialist.ui.expenses

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.galranix.specialist.ui.chat.pngFile

/** Receipts are taken by their bytes: a PDF by its signature, a photo by its image header. */
@RunWith(RobolectricTestRunner::class)
class ExpenseReceiptsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Writes text into filesDir under the given name and returns that file's Uri.
     */
    private fun file(name: String, text: String) = Uri.fromFile(File(context.filesDir, name).apply { writeText(text) })

    @Test
    fun aReceiptIsTakenByItsBytesAndOtherFilesAreRefused() = runBlocking {
        val pdf = ExpenseReceipts.pdf(context, file("scan.pdf", "%PDF-1.4\n%%EOF\n")).getOrThrow()
        assertEquals("application/pdf" to "Чек.pdf", pdf.mimeType to pdf.name)
        assertEquals(ExpenseReceipts.NOT_A_PDF, ExpenseReceipts.pdf(context, file("fake.pdf", "hello")).exceptionOrNull()?.message)

        val photo = ExpenseReceipts.photo(context, Uri.fromFile(pngFile())).getOrThrow()
        assertEquals("image/png" to "Чек.png", photo.mimeType to photo.name)
        // Only the failure is checked for the photo, not its message.
        assertEquals(true, ExpenseReceipts.photo(context, file("note.jpg", "not an image")).isFailure)
    }
}
