/*
 * Runs queued outbox rows through the app's real sync path. Rows are inserted into the app's
 * outbox DAO, SyncManager.requestSync enqueues the work, and HeldWorkManager runs it only when
 * `sync` calls runAll, so the test decides when the worker steps. `sync` repeats runAll,
 * main-looper idling and 50 ms sleeps until the rows reach the expected state, and fails after 10
 * s, printing the rows.
 */
package ru.galranix.specialist.data.sync

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.galranix.specialist.GalraNixApp
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.local.OutboxEntity
import ru.galranix.specialist.testing.HostRule
import ru.galranix.specialist.ui.request.HeldWorkManager
import ru.galranix.specialist.ui.request.StandIn
import ru.galranix.specialist.ui.request.appOutbox
import ru.galranix.specialist.ui.request.jpeg

/** The outbox as the app runs it: SyncManager → WorkManager → OutboxWorker (Hilt) → the stand-in. */
@RunWith(RobolectricTestRunner::class)
class OutboxWorkerTest {
    /**
     * Rule order 0 wraps order 1, so HostRule sets up before HeldWorkManager and tears down after
     * it.
     */
    @get:Rule(order = 0)
    val host = HostRule()

    @get:Rule(order = 1)
    val work = HeldWorkManager()

    private val app get() = ApplicationProvider.getApplicationContext<GalraNixApp>()

    private val outbox get() = appOutbox()

    @Before
    fun signIn() = StandIn.signIn()

    private fun queue(vararg items: OutboxEntity) = runBlocking { items.forEach { outbox.insert(it) } }

    private fun rows() = runBlocking { outbox.all() }

    /** Syncs as the app does and lets the worker run until [done]. */
    private fun sync(done: () -> Boolean) {
        SyncManager(app).requestSync()
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "outbox not synced: ${rows()}" }
            work.runAll()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Every row gets createdAt 1L. The tests destructure rows() in insertion order (FINISH before
     * START), so they depend on outbox.all() keeping that order.
     */
    private fun step(type: String, id: String = "r-0990", attempts: Int = 0) =
        OutboxEntity(type = type, requestId = id, lat = null, lng = null, attempts = attempts, createdAt = 1L)

    @Test
    fun aRefusedStepIsRejectedAndHoldsBackTheRequestsLaterStepsButNotItsMedia() {
        val photo = jpeg()
        // FINISH is queued before START for the same request; the server refuses to finish an
        // accepted request, which must hold START back while the photo upload still goes through.
        queue(step("FINISH"), step("START"), step("UPLOAD_MEDIA").copy(localFilePath = photo.path, mediaType = "photo"))
        // Two rows left means the media row was removed after its upload.
        sync { rows().size == 2 }
        val (finish, start) = rows()
        // A refusal is final after a single attempt: REJECTED, with attempts at 1.
        assertEquals("REJECTED" to 1, finish.status to finish.attempts)
        assertTrue(finish.lastError!!.startsWith("Осмотр нельзя завершить"))
        // START was never tried (attempts 0) because the rejected step ahead of it blocks the
        // request's later steps.
        assertEquals("PENDING" to 0, start.status to start.attempts)
        assertEquals("accepted", StandIn.status("r-0990"))
        assertEquals(1, StandIn.media("r-0990").size)
        // The photo's local file is deleted once it is uploaded.
        assertTrue(!photo.exists())
    }

    @Test
    fun failuresTheServerMayGetOverAreRetriedUntilTheTwelfthAttempt() {
        // Cleared tokens make every call get a 401, which the worker treats as a failure worth
        // retrying.
        runBlocking { TokenStore(app).clear() }
        // START already has 11 attempts, so this run is its twelfth; CLAIM starts from 0.
        queue(step("START", attempts = 11), step("CLAIM", id = "r-1001"))
        sync { rows().all { it.status != "PENDING" } }
        val (start, claim) = rows()
        // At the twelfth attempt the retryable failure becomes REJECTED instead of FAILED.
        assertEquals("REJECTED" to 12, start.status to start.attempts)
        // A first retryable failure leaves the row FAILED with attempts at 1; the sync condition
        // accepts it because it is no longer PENDING.
        assertEquals("FAILED" to 1, claim.status to claim.attempts)
    }
}
