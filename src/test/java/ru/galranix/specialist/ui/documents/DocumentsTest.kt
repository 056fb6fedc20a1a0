/*
 * Tests the documents screen: a file is picked through a FileProvider content Uri, uploaded to the
 * passport slot, listed with its review status, and then deleted through a confirmation dialog.
 * The first pick, a plain-text file, checks that formats other than JPG, PNG, HEIC and PDF are
 * refused. pick answers the app's pending activity-for-result and registers the bytes with the
 * shadow content resolver, which is where the app reads them.
 */
package ru.galranix.specialist.ui.documents

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.ui.home.openMenu
import ru.galranix.specialist.ui.home.tap

/** A document picked from a file is uploaded to its slot, listed, and deleted; other formats are refused. */
class DocumentsTest : AppTest() {

    /**
     * Answers the app's open file pick with [name] holding [bytes], as a document picker does: a content Uri
     * (of the app's FileProvider, which gives its type and name). Its bytes are handed to the resolver
     * directly: reading a provider's file descriptor needs java.io opened to Robolectric on this JVM.
     */
    private fun pick(name: String, bytes: ByteArray) = ui.activityRule.scenario.onActivity { a ->
        val request = shadowOf(a).nextStartedActivityForResult ?: error("the app asked for no file")
        // Files go under cacheDir/picked; the directory is created if missing, and the bytes are
        // written before the Uri is built.
        val file = File(a.cacheDir, "picked/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        // The authority is packageName + ".fileprovider"; getUriForFile throws if no provider with
        // that authority is declared.
        val uri = FileProvider.getUriForFile(a, a.packageName + ".fileprovider", file)
        shadowOf(a.contentResolver).registerInputStreamSupplier(uri) { bytes.inputStream() }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    private fun uploadToPassport(name: String, bytes: ByteArray) {
        tap("Загрузить файл")
        pick(name, bytes)
    }

    @Test
    fun aDocumentIsUploadedListedAndDeleted() {
        signIn()
        openMenu("Документы")
        settled()
        uploadToPassport("notes.txt", "text".toByteArray())
        // The .txt file is refused with this message and is not listed.
        waitFor("Файл не загружен: подходят только JPG, PNG, HEIC и PDF")

        // The bytes are just a PDF header and end marker, enough to pass as a PDF.
        uploadToPassport("passport.pdf", "%PDF-1.4\n%%EOF\n".toByteArray())
        waitFor("passport.pdf")
        // On screen, not only composed: the list keeps its place over the reload.
        ui.onNode(hasText("passport.pdf")).assertIsDisplayed()
        assertTrue(shows("На проверке"))
        assertTrue(!shows("Файл не загружен"))

        tap("Удалить")
        // Limited to the dialog, so the list's own "Удалить" is not clicked a second time.
        val confirm = hasText("Удалить") and hasAnyAncestor(isDialog())
        until { ui.onAllNodes(confirm).fetchSemanticsNodes().isNotEmpty() }
        ui.onAllNodes(confirm)[0].performClick()
        until { !shows("passport.pdf") }
        // The review status goes away together with the document.
        assertTrue(!shows("На проверке"))
    }
}
