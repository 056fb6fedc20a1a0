/*
 * Checks the data layer through the application's own singleton component under Robolectric,
 * reaching providers and DAOs by reflection on the component's fields and methods. DAO tests build
 * rows through row(), which passes JSON via Gson into RequestDto and then toEntity, and check
 * ordering and merge rules. Access tests replace the server with the proxy from fakeApi, whose
 * answers change between refresh calls through captured local variables.
 */
package ru.galranix.specialist

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.local.FormCacheEntity
import ru.galranix.specialist.data.local.FormDao
import ru.galranix.specialist.data.local.FormDraftEntity
import ru.galranix.specialist.data.local.OutboxDao
import ru.galranix.specialist.data.local.OutboxEntity
import ru.galranix.specialist.data.local.OutboxStatus
import ru.galranix.specialist.data.local.OutboxType
import ru.galranix.specialist.data.local.RequestDao
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.InstituteResponseDto
import ru.galranix.specialist.data.remote.dto.InstituteStatusDto
import ru.galranix.specialist.data.remote.dto.MeResponseDto
import ru.galranix.specialist.data.remote.dto.RequestDto
import ru.galranix.specialist.data.remote.dto.TrainingStatusDto
import ru.galranix.specialist.data.remote.dto.UserDto
import ru.galranix.specialist.data.repository.AccessRepository
import ru.galranix.specialist.data.repository.AuthRepository
import ru.galranix.specialist.data.repository.ChatRepository
import ru.galranix.specialist.data.repository.ExpenseRepository
import ru.galranix.specialist.data.repository.FaultCodeRepository
import ru.galranix.specialist.data.repository.FormRepository
import ru.galranix.specialist.data.repository.MediaRepository
import ru.galranix.specialist.data.repository.MessagesRepository
import ru.galranix.specialist.data.repository.RequestRepository
import ru.galranix.specialist.data.repository.SpecialistRepository
import ru.galranix.specialist.data.repository.toDomain
import ru.galranix.specialist.data.repository.toEntity
import ru.galranix.specialist.domain.AccessState
import ru.galranix.specialist.domain.TrainingStatus
import ru.galranix.specialist.testing.HostRule
import ru.galranix.specialist.testing.SEED_EMAIL
import ru.galranix.specialist.testing.SEED_PASSWORD
import ru.galranix.specialist.util.Outcome

/**
 * The data layer as the app's singleton component builds it under Robolectric: what it hands out,
 * the DAOs' queries on its Room database (coordinates kept, draft versions, outbox order) and the
 * access-state rules.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @get:Rule
    val host = HostRule()

    @Test
    fun theComponentHandsOutTheDataLayerAndItsPartsWorkTogether() = runBlocking {
        // Each key is a provider field name on the component, paired with the type its value must
        // have; a misspelled name makes getDeclaredField throw NoSuchFieldException.
        mapOf(
            "apiServiceProvider" to ApiService::class.java,
            "authRepositoryProvider" to AuthRepository::class.java,
            "accessRepositoryProvider" to AccessRepository::class.java,
            "requestRepositoryProvider" to RequestRepository::class.java,
            "mediaRepositoryProvider" to MediaRepository::class.java,
            "formRepositoryProvider" to FormRepository::class.java,
            "specialistRepositoryProvider" to SpecialistRepository::class.java,
            "expenseRepositoryProvider" to ExpenseRepository::class.java,
            "faultCodeRepositoryProvider" to FaultCodeRepository::class.java,
            "chatRepositoryProvider" to ChatRepository::class.java,
            "messagesRepositoryProvider" to MessagesRepository::class.java,
        ).forEach { (field, type) ->
            val one = provided<Any>(field)
            assertTrue(field, type.isInstance(one))
            // A second get must return the very same object, so each of these is held once for the
            // component's life rather than built per call.
            assertSame(field, one, provided<Any>(field))
        }
        assertTrue(dao<Any>("requestDao") is RequestDao && dao<Any>("outboxDao") is OutboxDao && dao<Any>("formDao") is FormDao)

        // The handed-out pieces work together: sign-in through the server, then a request the
        // repository fetches lands in the database the DAOs read, marked as this specialist's.
        assertTrue(provided<AuthRepository>("authRepositoryProvider").login(SEED_EMAIL, SEED_PASSWORD, offerSave = false) is Outcome.Success)
        assertEquals(Outcome.Success(Unit), provided<RequestRepository>("requestRepositoryProvider").refreshRequest("r-0990"))
        // The !! turns a missing row into a NullPointerException, which fails the test as surely
        // as a false flag.
        assertTrue(dao<RequestDao>("requestDao").getById("r-0990")!!.mine)
    }

    @Test
    fun requestRowsKeepStoredCoordinatesWhenTheServerSendsNone() = runBlocking {
        val dao: RequestDao = dao("requestDao")
        // Pool rows a (at 1, lat 55) and b (at 2, no coordinates), plus mine row m (at 3, lat 54);
        // row() gives latitude and longitude the same value.
        dao.upsert(listOf(row("a", false, 1, lat = 55.0), row("b", false, 2), row("m", true, 3, lat = 54.0)))
        // Newest first: b at 2 comes before a at 1, and the mine row m is not in the pool.
        assertEquals(listOf("b", "a"), dao.observePool().first().map { it.id })
        assertEquals(listOf("m"), dao.observeMine().first().map { it.id })
        assertEquals(listOf("5"), dao.getById("a")!!.toDomain().wagonNumbers)

        // The pool is replaced as a whole, mine rows stay, and a row sent without coordinates keeps the stored ones.
        dao.replacePool(listOf(row("a", false, 4, status = "accepted"), row("c", false, 5)))
        // b is gone after the replace; c at 5 precedes a at 4.
        assertEquals(listOf("c", "a"), dao.observePool().first().map { it.id })
        // a came with null coordinates, yet keeps the 55.0 stored earlier.
        dao.getById("a")!!.let { assertEquals("accepted", it.status); assertEquals(55.0, it.stationLat) }
        // A point update keeps them too; a row with coordinates of its own brings them; new ids are added.
        dao.upsertKeepingCoords(listOf(row("m", true, 6, status = "in_progress"), row("a", false, 7, lat = 56.0), row("n", true, 8)))
        // m keeps 54.0 as longitude because row() had set both coordinates from lat.
        dao.getById("m")!!.let { assertEquals("in_progress", it.status); assertEquals(54.0, it.stationLng) }
        assertEquals(56.0, dao.getById("a")!!.stationLat)
        assertEquals(listOf("n", "m"), dao.observeMine().first().map { it.id })
        // The unknown id zz is just absent; compared as a set since this check does not fix the
        // order.
        assertEquals(setOf("a", "n"), dao.getByIds(listOf("a", "n", "zz")).map { it.id }.toSet())
        // A server list holding none of them leaves nothing marked mine.
        dao.unmarkMineExcept(emptyList())
        assertTrue(dao.observeMine().first().isEmpty())
    }

    @Test
    fun outboxAndFormQueries() = runBlocking {
        val outbox: OutboxDao = dao("outboxDao")
        // r1 gets a START and two UPLOAD_MEDIA entries, r2 one UPLOAD_MEDIA, all with the same
        // createdAt.
        listOf(OutboxType.START to "r1", OutboxType.UPLOAD_MEDIA to "r1", OutboxType.UPLOAD_MEDIA to "r2", OutboxType.UPLOAD_MEDIA to "r1")
            .forEach { (type, id) -> outbox.insert(OutboxEntity(type = type, requestId = id, lat = null, lng = null, createdAt = 1)) }
        val all = outbox.all()
        assertEquals(listOf("r1", "r1", "r2", "r1"), all.map { it.requestId })
        // Sorting and removing duplicates leaves the list as it was, so localIds are unique and
        // rise in insertion order.
        assertEquals(all.map { it.localId }.sorted().distinct(), all.map { it.localId })
        // Only the UPLOAD_MEDIA rows of r1 count: 2, the START row is left out.
        assertEquals(2, outbox.pendingMediaCount("r1"))
        val rejected = all[0].copy(status = OutboxStatus.REJECTED, attempts = 3, lastError = "x")
        outbox.update(rejected)
        outbox.delete(all[1].localId)
        // The rejected row still shows for its request, with its changed fields, ahead of the
        // remaining r1 upload.
        assertEquals(listOf(rejected, all[3]), outbox.observeForRequest("r1").first())
        // Three rows remain after the delete, but the count is 2: the rejected row is not counted.
        assertEquals(2, outbox.observeCount().first())

        val forms: FormDao = dao("formDao")
        forms.putDraft(FormDraftEntity("r1", "act", "w1", "{}", updatedAt = 10))
        forms.putDraft(FormDraftEntity("r1", "vu25", "w1", "{}", updatedAt = 5))
        forms.putDraft(FormDraftEntity("r2", "investigation", "", "{}", updatedAt = 1))
        // Same request, form and third key as the first put, so this one replaces it, now with
        // updatedAt 20.
        forms.putDraft(FormDraftEntity("r1", "act", "w1", """{"a":1}""", updatedAt = 20))
        // Oldest first within r1: vu25 at 5, then act at 20.
        assertEquals(listOf(5L, 20L), forms.draftsFor("r1").map { it.updatedAt })
        // Across requests the order is still by updatedAt: r2 at 1, then r1 at 5 and 20.
        assertEquals(listOf("r2", "r1", "r1"), forms.allDrafts().map { it.requestId })
        // Sending the older version does not delete the newer save.
        forms.deleteDraftIfSame("r1", "act", "w1", 10)
        // The stored updatedAt is 20 and 10 was passed, so the delete matched nothing.
        assertEquals("""{"a":1}""", forms.draft("r1", "act", "w1")?.body)
        forms.updateDraft(forms.draft("r1", "act", "w1")!!.copy(rejected = true, attempts = 1, lastError = "bad"))
        // Unlike the outbox count, the rejected act draft still counts here, together with vu25:
        // 2.
        assertEquals(2, forms.pendingCount("r1"))
        assertEquals("bad", forms.draft("r1", "act", "w1")?.lastError)
        forms.deleteDraftIfSame("r1", "act", "w1", 20)
        assertNull(forms.draft("r1", "act", "w1"))
        assertEquals(2, forms.observeCount().first())
        forms.putCache(FormCacheEntity("r1", "act_data", "{}", 1))
        forms.putCache(FormCacheEntity("r1", "act_data", """{"x":1}""", 2))
        // A second put under the same request and key replaces the body and stamp.
        assertEquals(FormCacheEntity("r1", "act_data", """{"x":1}""", 2), forms.cache("r1", "act_data"))
        assertNull(forms.cache("r1", "investigation"))
    }

    @Test
    fun accessRefreshAsksTheInstituteOnlyWhilePendingAndFlagsTheGrantOnce() = runBlocking {
        // Read by the fake me answer on every call, so changing it between refreshes changes what
        // the server reports.
        var status = "verified"
        var grantOnProbe = false
        val calls = mutableListOf<String>()
        val api = fakeApi { name ->
            calls += name
            when (name) {
                "me" -> MeResponseDto(UserDto("u", "e@x", "N", "specialist", null, status))
                "specialistTraining" -> TrainingStatusDto(true, 1, null, 3)
                "institute" -> {
                    // Simulates a grant made during the institute probe: the me call that follows
                    // reads verified.
                    if (grantOnProbe) status = "verified"
                    InstituteResponseDto(InstituteStatusDto(true, null, null, null, null, null, null), status == "verified")
                }
                else -> null
            }
        }
        val tokens: TokenStore = provided("tokenStoreProvider")
        val access = AccessRepository(api, tokens)
        access.refresh()
        // The null third training field arrives as 0 in TrainingStatus.
        assertEquals(AccessState("verified", null, TrainingStatus(true, 1, 0, 3)), access.state.value)
        assertFalse("institute" in calls)

        status = "pending"
        access.refresh()
        assertTrue(access.state.value.isPending)
        assertNotNull(access.state.value.institute)
        assertFalse(access.granted.value)

        // Granted while pending: the same refresh reloads the user and flags the grant once.
        grantOnProbe = true
        access.refresh()
        assertEquals("verified", access.state.value.verificationStatus)
        assertTrue(access.granted.value)
        access.consumeGranted()
        access.refresh()
        // After consumeGranted, a further refresh while already verified does not raise it again.
        assertFalse(access.granted.value)
        assertEquals("verified", tokens.verificationStatus())
    }

    @Test
    fun withoutTheServerTheCachedAccessStatusStays() = runBlocking {
        val tokens: TokenStore = provided("tokenStoreProvider")
        tokens.updateUser("N", "e@x", "rejected")
        // fakeApi with null answers makes every API method throw, as with no connection.
        val access = AccessRepository(fakeApi { null }, tokens)
        access.restoreCached()
        // The failed refresh leaves both the restored state and the stored status as they were.
        access.refresh()
        assertEquals(AccessState("rejected"), access.state.value)
        assertEquals("rejected", tokens.verificationStatus())
        // rejected and blocked count as denied; pending does not, and verified is not pending.
        assertTrue(access.state.value.isDenied() && AccessState("blocked").isDenied())
        assertFalse(AccessState("pending").isDenied() || AccessState("verified").isPending)
    }

    /** What the app's component (built by GalraNixApp) hands out through its provider field [field]. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> provided(field: String): T {
        // The application instance under Robolectric owns the component, so repeated lookups
        // within a test reach the same component.
        val component = ApplicationProvider.getApplicationContext<GalraNixApp>().generatedComponent()
        // The private field is opened with isAccessible; its value must be a javax.inject.Provider
        // or the cast throws.
        val provider = component.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(component)
        return (provider as javax.inject.Provider<*>).get() as T
    }

    /** A DAO as the component makes it for its consumers: "requestDao", "outboxDao" or "formDao". */
    @Suppress("UNCHECKED_CAST")
    private fun <T> dao(name: String): T {
        val component = ApplicationProvider.getApplicationContext<GalraNixApp>().generatedComponent()
        return component.javaClass.getDeclaredMethod(name).apply { isAccessible = true }.invoke(component) as T
    }

    /** A server reached through [answer] by method name; null means the call fails. */
    private fun fakeApi(answer: (String) -> Any?): ApiService =
        Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, _ ->
            answer(method.name) ?: throw IllegalStateException("no connection")
        } as ApiService

    /**
     * A null lat prints as null in the JSON, so both coordinates come out null; at becomes now in
     * toEntity and drives the ordering checks above.
     */
    private fun row(id: String, mine: Boolean, at: Long, lat: Double? = null, status: String = "created") =
        Gson().fromJson(
            """{"id":"$id","status":"$status","wagonNumber":"5","stationLat":$lat,"stationLng":$lat}""",
            RequestDto::class.java,
        ).toEntity(isMine = mine, now = at)
}
