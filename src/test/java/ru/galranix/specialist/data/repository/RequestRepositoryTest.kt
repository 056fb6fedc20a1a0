/*
 * Builds a RequestRepository by hand from StandIn's API client, a fresh in-memory Room database,
 * and real SyncManager, ConnectivityObserver and TokenStore instances. Every test therefore starts
 * with empty tables while the server keeps its seed requests. The pool and mine lists are read as
 * id sets from the first emission of the observe flows, showing what the refresh and claim calls
 * wrote into the database.
 */
package ru.galranix.specialist.data.repository

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.galranix.specialist.GalraNixApp
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.local.AppDatabase
import ru.galranix.specialist.data.sync.SyncManager
import ru.galranix.specialist.testing.HostRule
import ru.galranix.specialist.ui.request.StandIn
import ru.galranix.specialist.util.ConnectivityObserver
import ru.galranix.specialist.util.Outcome

/** RequestRepository against the stand-in, with the app's own network client and a fresh database. */
@RunWith(RobolectricTestRunner::class)
class RequestRepositoryTest {
    @get:Rule
    val host = HostRule()

    private lateinit var db: AppDatabase
    private lateinit var repo: RequestRepository

    @Before
    fun signIn() {
        val app = ApplicationProvider.getApplicationContext<GalraNixApp>()
        StandIn.signIn()
        // allowMainThreadQueries keeps Room's main-thread check from failing DAO calls made from
        // runBlocking on the test thread.
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        repo = RequestRepository(StandIn.api, db.requestDao(), db.outboxDao(), SyncManager(app), ConnectivityObserver(app), TokenStore(app))
    }

    /**
     * Only the first emission is taken, so each call shows the database at that moment.
     */
    private suspend fun pool() = repo.observePool().first().map { it.id }.toSet()
    private suspend fun mine() = repo.observeMine().first().map { it.id }.toSet()

    @Test
    fun thePoolFillsFromOpenRequestsAndAClaimMovesARequestToMine() = runBlocking {
        assertTrue(repo.refreshPool() is Outcome.Success)
        assertEquals(setOf("r-1001", "r-1002"), pool())
        // A successful claim moves r-1002 from the pool to mine in the local lists, without
        // another refreshPool.
        assertTrue(repo.claim("r-1002") is Outcome.Success)
        assertEquals(setOf("r-1002"), mine())
        assertFalse("r-1002" in pool())
    }

    @Test
    fun refreshesFollowChangesMadeOnTheServer() = runBlocking {
        repo.refreshPool()
        repo.refreshMine()
        assertEquals(setOf("r-0990", "r-0950"), mine())
        // claimed and released outside this phone (another device of the same specialist)
        StandIn.post("requests/r-1001/claim")
        StandIn.post("requests/r-0990/release")
        repo.refreshMine()
        repo.refreshPool()
        // Refreshing mine drops the released r-0990 and adds r-1001, which was claimed elsewhere.
        assertEquals(setOf("r-1001", "r-0950"), mine())
        // r-0990 is open again, but at none of the specialist's stations
        assertEquals(setOf("r-1002"), pool())
    }

    @Test
    fun offlineClaimReleaseAndFinishAreRefusedWithoutQueueing() = runBlocking {
        // The inspection is started on the server while still online, so r-0990 is in_progress and
        // finishing it would be a valid step.
        StandIn.post("requests/r-0990/inspection/start")
        // Going offline must make all three calls fail at once instead of queuing them in the
        // outbox.
        HostRule.setOnline(false)
        assertTrue(repo.claim("r-1001") is Outcome.Failure)
        assertTrue(repo.release("r-0990") is Outcome.Failure)
        assertTrue(repo.finishInspection("r-0990") is Outcome.Failure)
        // Unchanged server statuses and an empty outbox show that nothing was sent or queued.
        assertEquals("created", StandIn.status("r-1001"))
        assertEquals("in_progress", StandIn.status("r-0990"))
        assertTrue(db.outboxDao().all().isEmpty())
    }
}
