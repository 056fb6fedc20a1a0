/*
 * Opens the power of attorney of a held request and checks its validity text and number, then
 * opens its PDF. The test waits until the viewer has stored one file under the cache's pdf folder
 * and shows a single page. It then checks that the file starts with the PDF signature and that no
 * retry button is shown.
 */
package ru.galranix.specialist.ui.poa

import androidx.compose.ui.test.onAllNodesWithContentDescription
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.annotation.Config
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.ui.act.openForm
import ru.galranix.specialist.ui.act.tap

/** The power of attorney of ТВ-0990 and its PDF, fetched and drawn by the PDF viewer. */
@Config(qualifiers = "h1400dp")
class PoaScreenTest : AppTest() {

    @Test
    fun thePowerOfAttorneyIsShownAndItsPdfOpensInTheViewer() {
        openForm("ТВ-0990", "Доверенность")
        waitFor("Доверенность действует")
        waitFor("Д-ТВ-0990")
        tap("Открыть доверенность (PDF)")
        // The viewer fetched the file and shows its pages.
        val dir = File(ui.activity.cacheDir, "pdf")
        until {
            dir.listFiles().orEmpty().isNotEmpty() &&
                ui.onAllNodesWithContentDescription("Страница 1 из 1").fetchSemanticsNodes().isNotEmpty()
        }
        // Only the first five bytes, the "%PDF-" signature, are compared, so any PDF version
        // passes; single() also requires exactly one file in the folder.
        assertEquals("%PDF-", String(dir.listFiles()!!.single().readBytes().copyOf(5)))
        assertFalse(shows("Повторить"))
    }
}
