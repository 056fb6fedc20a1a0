/*
 * Drives the technical-condition act form of request ТВ-0990 through the full app UI and checks
 * what reaches the stub server. Each test opens the form with openForm and waits for its header
 * before touching fields, because the fields appear only once the form has loaded. Saved values
 * are read back with standInAct, keyed by the request id "r-0990" rather than the request number.
 * The offline test sets the order the outbox needs: edits made offline stay on the phone until the
 * app is online again and the outbox worker is run by hand.
 */
package ru.galranix.specialist.ui.act

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.work.ListenableWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.testing.HostRule

/** The technical-condition act of the seeded accepted request ТВ-0990 (wagon 53456789). */
@Config(qualifiers = "h1400dp")
class TechActScreenTest : AppTest() {

    @Test
    fun anActIsFilledSavedAndReadBackFromTheServer() {
        openForm("ТВ-0990", "Акт техсостояния")
        waitFor("Шапка акта")
        fill("№ акта", "А-17")
        // The date is typed as bare digits, day then month then year; the form shows it as
        // "10.01.2026" and sends it as ISO "2026-01-10", as the checks below confirm.
        fill("Дата акта", "10012026")
        fill("Заключение", "Годен к эксплуатации")
        tap("Сохранить акт")
        waitFor("Сохранено")
        val act = standInAct("r-0990")
        assertEquals("А-17", act["actNumber"].asString)
        assertEquals("2026-01-10", act["actDate"].asString)

        // Going back and reopening the form reloads it, so finding "А-17" again shows the value
        // came back from the server and not from the field's own state.
        ui.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        tap("Акт техсостояния")
        until { ui.onAllNodes(hasText("А-17")).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(shows("10.01.2026"))
    }

    @Test
    fun savedOfflineTheActWaitsOnThePhoneUntilTheOutboxWorkerSendsIt() {
        openForm("ТВ-0990", "Акт техсостояния")
        waitFor("Шапка акта")
        serverDown {
            HostRule.setOnline(false)
            fill("№ акта", "А-18")
            tap("Сохранить акт")
            waitFor("Сохранено на телефоне")
            waitFor("ждут отправки: 1")
            // Reopened without the server, the form comes from the phone with the unsent edit on it.
            ui.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            tap("Акт техсостояния")
            waitFor("Нет связи — бланк с телефона")
            until { ui.onAllNodes(hasText("А-18")).fetchSemanticsNodes().isNotEmpty() }
        }
        // Outside serverDown the server answers again, yet nothing has been sent, so the act still
        // has no actNumber.
        assertFalse(standInAct("r-0990").has("actNumber"))

        HostRule.setOnline(true)
        // The worker is run directly here, and the server holds "А-18" only after it returns
        // success.
        assertEquals(ListenableWorker.Result.success(), runOutboxWorker())
        assertEquals("А-18", standInAct("r-0990")["actNumber"].asString)
        until { !shows("в очереди") && !shows("ждут отправки") }
    }

    @Test
    fun aDateThatDoesNotExistStopsTheSave() {
        openForm("ТВ-0990", "Акт техсостояния")
        waitFor("Шапка акта")
        fill("№ акта", "А-19")
        // 31 February does not exist, so validation stops the save and nothing reaches the server.
        fill("Дата акта", "31022026")
        tap("Сохранить акт")
        waitFor("Дата акта — нет такой даты (нужно дд.мм.гггг)")
        assertFalse(standInAct("r-0990").has("actNumber"))
    }

    @Test
    fun aSignedActIsShownReadOnly() {
        // The status is set before the form opens, so the form loads read-only and its save button
        // is shown but disabled.
        setStatus("r-0990", "act_signed")
        openForm("ТВ-0990", "Акт техсостояния")
        waitFor("Бланк только для просмотра")
        ui.onNode(hasText("Сохранить акт") and hasClickAction()).assertIsNotEnabled()
    }
}
