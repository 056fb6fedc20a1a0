/*
 * Checks when FormRepository answers from its on-phone copy of a request's act data (fromPhone)
 * and when the server's answer wins. A 403 refusal is thrown even though a copy exists, while a
 * 401 from a cleared session falls back to the copy. It also checks prefetching: prefetchWorking
 * keeps an existing copy within its freshness window, prefetch for one request always fetches, and
 * a request never prefetched has nothing to fall back on. Every object comes from the app's Hilt
 * component, read by reflection from its provider fields.
 */
package ru.galranix.specialist.data.repository

import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import ru.galranix.specialist.GalraNixApp
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.testing.HostRule
import ru.galranix.specialist.testing.SEED_EMAIL
import ru.galranix.specialist.testing.SEED_PASSWORD
import ru.galranix.specialist.util.Outcome

/** The phone copy of the forms: when it stands in for the server and when it does not. */
@RunWith(RobolectricTestRunner::class)
class FormRepositoryTest {
    @get:Rule
    val host = HostRule()

    /** What the app's component hands out under its provider field [field]. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> provided(field: String): T {
        // Reads the component's private Provider field by name and calls get(). A wrong name makes
        // getDeclaredField throw NoSuchFieldException, and the unchecked cast to T fails only
        // where the value is used.
        val component = ApplicationProvider.getApplicationContext<GalraNixApp>().generatedComponent()
        return (component.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(component) as javax.inject.Provider<*>).get() as T
    }

    private val forms: FormRepository get() = provided("formRepositoryProvider")
    private val api: ApiService get() = provided("apiServiceProvider")

    /**
     * Asserts on the outcome, so a failed login stops the test at once instead of surfacing later
     * as a confusing fallback.
     */
    private suspend fun signIn() =
        assertTrue(provided<AuthRepository>("authRepositoryProvider").login(SEED_EMAIL, SEED_PASSWORD, offerSave = false) is Outcome.Success)

    /** Without a session the server answers 401, which the app treats like a lost connection. */
    private suspend fun loseConnection() = provided<TokenStore>("tokenStoreProvider").clear()

    /**
     * Reads data[0].act.actNumber. It returns null when the act lacks actNumber, but throws when
     * the data array or the act object is missing.
     */
    private fun actNumber(json: JsonObject) =
        json.getAsJsonArray("data")[0].asJsonObject.getAsJsonObject("act").get("actNumber")?.asString

    @Test
    fun aRefusalIsShownEvenWithAPhoneCopyButALostConnectionOpensTheCopy() = runBlocking {
        signIn()
        // A signed-in read comes from the server; it is the only call in this test before the
        // fallback that could have stored the copy used later.
        assertFalse(forms.actData(R).fromPhone)
        // Releasing the request makes the server refuse its act with 403.
        api.release(R)
        val refused = runCatching { forms.actData(R) }.exceptionOrNull()
        // If the repository had answered from the copy, refused would be null and the cast would
        // fail the test.
        assertEquals(403, (refused as HttpException).code())
        loseConnection()
        // Cleared tokens make the next call get a 401, which the repository answers from the copy.
        assertTrue(forms.actData(R).fromPhone)
    }

    @Test
    fun workingRequestsArePrefetchedOnceFreshAndOnlyThose() = runBlocking {
        signIn()
        val requests: RequestRepository = provided("requestRepositoryProvider")
        requests.refreshMine()
        // The first prefetch stores copies of the working requests, including R, whose act has no
        // actNumber yet.
        forms.prefetchWorking(requests.observeMine().first())
        // Writes an actNumber on the server directly, so a copy taken before this write can be
        // told apart from fresh data.
        api.saveTechActBody(R, WAGON, """{"actNumber":"A-1"}""".toRequestBody("application/json".toMediaType()))
        // Within the freshness window the list prefetch keeps the copy it has; a card's prefetch fetches again.
        forms.prefetchWorking(requests.observeMine().first())
        loseConnection()
        // The act still lacks A-1, so the second list prefetch inside the freshness window did not
        // fetch again.
        assertEquals(null, actNumber(forms.actData(R).json))
        signIn()
        // A single-request prefetch fetches regardless of freshness, so the copy now carries A-1.
        forms.prefetch(R, techCondition = true)
        loseConnection()
        assertEquals("A-1", actNumber(forms.actData(R).json))
        // The closed request was not prefetched: opened without the server, it has nothing to show.
        assertTrue(runCatching { forms.actData("r-0950") }.isFailure)
    }

    private companion object {
        /**
         * R is a working request of the seed account; WAGON is passed to saveTechActBody together
         * with R.
         */
        const val R = "r-0990"
        const val WAGON = "53456789"
    }
}
