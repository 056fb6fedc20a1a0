/*
 * Checks the capture flow for request ТВ-0990 while offline: a gallery photo is queued in the
 * outbox and uploaded only after the app is back online and the held work runs. HeldWorkManager is
 * a rule that must be in place before the others, so work runs only when the test calls
 * work.runAll(). That call is polled inside until, because the upload may need more than one run.
 * pick answers the app's pending activity-for-result with a file Uri, as a gallery would.
 */
package ru.galranix.specialist.ui.capture

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.testing.HostRule
import ru.galranix.specialist.ui.request.HeldWorkManager
import ru.galranix.specialist.ui.request.StandIn
import ru.galranix.specialist.ui.request.jpeg

/** A shot taken offline waits in the outbox and reaches the stand-in once the outbox worker runs. */
@Config(qualifiers = "h1400dp")
class CaptureScreenTest : AppTest() {

    /**
     * order = 0 applies this rule ahead of the test's other rules.
     */
    @get:Rule(order = 0)
    val work = HeldWorkManager()

    /** Answers the app's open gallery pick with [file]. */
    private fun pick(file: java.io.File) {
        ui.activityRule.scenario.onActivity { a ->
            val request = shadowOf(a).nextStartedActivityForResult ?: error("the app asked for no file")
            val uri = Uri.fromFile(file)
            // The Uri goes in both as data and as clip data, so the app finds the file whichever
            // way it reads the result.
            val data = Intent().setData(uri).apply { clipData = ClipData.newRawUri("", uri) }
            shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data)
        }
    }

    @Test
    fun aShotTakenOfflineWaitsInTheOutboxAndReachesTheStandInOnceTheWorkerRuns() {
        // Granting the camera permission first lets the capture screen open without a permission
        // prompt.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        signIn()
        StandIn.post("requests/r-0990/inspection/start")
        click("Мои заказы")
        click("Заявка ТВ-0990")
        // Going offline before the capture screen opens sends the shot to the outbox rather than
        // straight to the server.
        HostRule.setOnline(false)
        click("Фото и видео осмотра")
        click("Из галереи")
        pick(jpeg())
        click("Готово · добавлено 1")
        waitFor("Нет связи — данные сохраняются на телефоне · ждут отправки: 1")
        assertTrue(StandIn.media("r-0990").isEmpty())

        HostRule.setOnline(true)
        until(20_000) { work.runAll(); StandIn.media("r-0990").isNotEmpty() }
        assertEquals("photo", StandIn.media("r-0990").single()["mediaType"].asString)
        until { work.runAll(); !shows("в очереди") }
    }
}
