/*
 * Drives the request card through the app's real screens under Robolectric and checks each step
 * against the backend, which is read and changed directly through StandIn as the signed-in
 * specialist. openFromPool and openFromMine sign in and open a request by its number, from the
 * pool or from the specialist's own list. The tests then act on the card and assert the backend's
 * status, request lists or media. The HeldWorkManager rule keeps WorkManager's background tasks
 * queued, so outbox sends happen only when a test calls runAll. The h1400dp qualifier gives the
 * card a screen 1400dp tall to lay out on.
 */
package ru.galranix.specialist.ui.request

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.galranix.specialist.data.local.OutboxEntity
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.testing.HostRule

/** The request card: open and refresh, claim and release, start and finish, caption and delete. */
@Config(qualifiers = "h1400dp")
class RequestDetailScreenTest : AppTest() {

    /**
     * Order 0 puts this rule outside any rule with a higher order, so the held WorkManager is in
     * place before those rules start and is removed only after they end.
     */
    @get:Rule(order = 0)
    val work = HeldWorkManager()

    /**
     * Used for requests that no one holds yet: the claim test shows r-1001 leaving the backend's
     * open list once it is taken.
     */
    private fun openFromPool(number: String) {
        signIn()
        click("Пул заявок")
        click("Заявка $number")
        waitFor("Заявка № $number")
        settled()
    }

    private fun openFromMine(number: String) {
        // the start is stamped with the location, asked for once the permission is there
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The grant comes before signing in, so it is already held when the card first asks for
        // the location.
        signIn()
        click("Мои заказы")
        click("Заявка $number")
        waitFor("Заявка № $number")
        settled()
    }

    @Test
    fun theCardOpensAndRefreshesOnReturn() {
        openFromPool("ТВ-1002")
        waitFor("61234567, 61234575")
        // the road by its label, and no row of raw service codes
        assertTrue(shows("Московская") && !shows("Услуги"))
        assertTrue(shows("Взять заявку"))
        // The claim goes to the backend behind the app's back, so the open card keeps showing the
        // old state until it reads the request again.
        StandIn.post("requests/r-1002/claim")
        // Going to STARTED and then RESUMED takes the activity through a pause and a resume, which
        // makes the card fetch the request anew. The claimed request then offers the start of the
        // inspection and shows as accepted.
        ui.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        ui.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        waitFor("Начать осмотр")
        assertTrue(shows("Принята"))
    }

    @Test
    fun claimAndReleaseMoveTheRequestOnTheStandIn() {
        openFromPool("ТВ-1001")
        // Both the claim and the release ask for confirmation, which is answered with the dialog's
        // "Да" button.
        click("Взять заявку")
        press("Да")
        waitFor("Отказаться от заявки")
        // A claimed request joins the specialist's own list and leaves the open one; a release
        // puts it back in the open list.
        assertTrue("r-1001" in StandIn.ids("requests"))
        assertFalse("r-1001" in StandIn.ids("requests/open"))

        click("Отказаться от заявки")
        press("Да")
        waitFor("Взять заявку")
        assertTrue("r-1001" in StandIn.ids("requests/open"))
    }

    @Test
    fun startAndFinishChangeTheStatusAndFinishWaitsForReadiness() {
        openFromMine("ТВ-0990")
        click("Начать осмотр")
        waitFor("Завершить осмотр")
        assertEquals("in_progress", StandIn.status("r-0990"))

        // With no photo yet, the finish dialog lists what is missing and its confirm button stays
        // disabled. The button is looked up directly rather than with press, which would click it.
        click("Завершить осмотр")
        waitFor("• Нет фото осмотра")
        ui.onAllNodes(hasText("Завершить") and hasClickAction())[0].assertIsNotEnabled()
        press("Отмена")

        // A photo sent straight to the backend and a filled act for the one wagon are what
        // readiness needs here. After them the dialog reports that all is ready and the finish
        // goes through.
        StandIn.upload("r-0990", "Общий вид")
        completeAct("r-0990")
        click("Завершить осмотр")
        waitFor("Всё готово")
        press("Завершить")
        waitFor("Осмотр завершён")
        assertEquals("inspection_done", StandIn.status("r-0990"))
    }

    @Test
    fun aCaptionIsEditedAndAPhotoDeleted() {
        openFromMine("ТВ-0990")
        StandIn.upload("r-0990", "Колесо")
        // back on the card (a pause and a resume), it reads the stand-in again
        ui.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        ui.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        // The photo's thumbnail carries its caption as its content description, which is how it is
        // found both before and after the edit.
        until { ui.onAllNodesWithContentDescription("Колесо").fetchSemanticsNodes().isNotEmpty() }
        ui.onAllNodesWithContentDescription("Колесо")[0].performClick()
        press("Редактировать")
        type("Подпись", "Букса слева")
        press("Сохранить")
        // single() also proves that the edit did not add a second media row.
        until { StandIn.media("r-0990").single()["caption"]?.asString == "Букса слева" }

        until { ui.onAllNodesWithContentDescription("Букса слева").fetchSemanticsNodes().isNotEmpty() }
        ui.onAllNodesWithContentDescription("Букса слева")[0].performClick()
        // The first "Удалить" is the action on the photo; the second confirms it in the "Удалить
        // файл?" dialog.
        press("Удалить")
        waitFor("Удалить файл?")
        press("Удалить")
        until { StandIn.media("r-0990").isEmpty() }
    }

    @Test
    fun aRejectedUploadShowsWhyAndIsDropped() {
        val photo = jpeg()
        openFromMine("ТВ-0990")
        runBlocking {
            // A refused upload is put straight into the app's outbox, with its reason in
            // lastError, as if the server had turned it down.
            appOutbox().insert(
                OutboxEntity(
                    type = "UPLOAD_MEDIA", requestId = "r-0990", localFilePath = photo.path, lat = null, lng = null,
                    status = "REJECTED", lastError = "Вагона нет в заявке", createdAt = 1L,
                ),
            )
        }
        until { ui.onAllNodesWithContentDescription("Не принято").fetchSemanticsNodes().isNotEmpty() }
        // a refused row no longer waits to be sent: the pending count leaves it out
        assertFalse(shows("в очереди"))
        ui.onAllNodesWithContentDescription("Не принято")[0].performClick()
        waitFor("Вагона нет в заявке")
        // "Убрать" clears the row from the outbox and removes its local photo file; both are
        // checked below.
        press("Убрать")
        until { ui.onAllNodesWithContentDescription("Не принято").fetchSemanticsNodes().isEmpty() }
        assertTrue(runBlocking { appOutbox().all() }.isEmpty())
        assertFalse(photo.exists())
    }

    @Test
    fun anOfflineStartShowsAtOnceWaitsInTheOutboxAndReachesTheStandInOnceTheWorkerRuns() {
        openFromMine("ТВ-0990")
        // Offline, the start is kept in the outbox. The banner counts one waiting item and the
        // card already shows the inspection under way, while the backend still holds "accepted".
        HostRule.setOnline(false)
        click("Начать осмотр")
        waitFor("Нет связи — данные сохраняются на телефоне · ждут отправки: 1")
        waitFor("Осмотр идёт")
        assertEquals("accepted", StandIn.status("r-0990"))

        HostRule.setOnline(true)
        // runAll sits inside the wait, so each poll drains whatever the worker queued since the
        // last one. Once the app is online, the queued start reaches the backend and the pending
        // count disappears.
        until { work.runAll(); StandIn.status("r-0990") == "in_progress" }
        until { work.runAll(); !shows("в очереди") }
    }

    /** Fills the act of the request's one wagon on the stand-in, as the act screen would. */
    private fun completeAct(id: String) {
        // The first element of the act data is taken as the request's only wagon, and its number
        // selects the act to write.
        val data = StandIn.call("GET", "requests/$id/tech-condition-act/data")["data"].asJsonArray[0].asJsonObject
        val wagon = data["request"].asJsonObject["wagonNumber"].asString
        // Each part listed in the act is sent back by its n with norm 1.
        val parts = data["act"].asJsonObject["parts"].asJsonArray.joinToString(",") {
            """{"n":"${it.asJsonObject["n"].asString}","norm":1}"""
        }
        StandIn.send(
            "PUT", "requests/$id/tech-condition-act/data?wagon=$wagon",
            """{"actNumber":"1","actDate":"2026-01-10","station":"Ст","wagonType":"Полувагон","conclusion":"Годен",
               "parts":[$parts],"commission":[{"fullName":"Иванов И. И."}]}""",
        )
    }
}
