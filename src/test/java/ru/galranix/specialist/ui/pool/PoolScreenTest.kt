/*
 * Signs in, opens the pool and checks that only the open requests at the specialist's chosen
 * stations are listed. It then types into the search field to narrow the list to one request, and
 * then to none.
 */
package ru.galranix.specialist.ui.pool

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import ru.galranix.specialist.testing.AppTest

/** The pool lists the stand-in's open requests at the specialist's stations; the search narrows the list. */
@Config(qualifiers = "h1400dp")
class PoolScreenTest : AppTest() {

    /**
     * Replaces the field's whole text, so each search starts fresh; onNode requires the screen to
     * have a single text field.
     */
    private fun search(text: String) = ui.onNode(hasSetTextAction()).performTextReplacement(text)

    @Test
    fun poolListsTheOpenRequestsAndSearchNarrowsThem() {
        signIn()
        click("Пул заявок")
        waitFor("Заявка ТВ-1002")
        assertTrue(shows("Заявка ТВ-1001"))
        // Шушары (another road) and Орехово-Зуево (the same road, not a chosen station) are left out.
        assertFalse(shows("Заявка ТВ-1003") || shows("Заявка ТВ-1004") || shows("Заявка ТВ-0990"))

        // This number keeps ТВ-1002 and must drop ТВ-1001.
        search("61234575")
        until { !shows("Заявка ТВ-1001") }
        assertTrue(shows("Заявка ТВ-1002"))

        search("99999999")
        waitFor("По запросу «99999999» ничего не найдено.")
    }
}
