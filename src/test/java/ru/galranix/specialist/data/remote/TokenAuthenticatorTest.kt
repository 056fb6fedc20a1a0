/*
 * Checks the session-refresh path with the app's own singletons, fetched by provider field name,
 * against StubServer. A short access-token lifetime forces a 401 that must be answered by a
 * refresh, and a server reset makes the refresh fail so the stored session is dropped.
 */
package ru.galranix.specialist.data.remote

import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.repository.AuthRepository
import ru.galranix.specialist.testing.HostRule
import ru.galranix.specialist.testing.SEED_EMAIL
import ru.galranix.specialist.testing.SEED_PASSWORD
import ru.galranix.specialist.ui.login.appSingleton
import ru.galranix.specialist.util.Outcome
import stub.backend.StubServer

/** A 401 is answered by TokenAuthenticator's refresh; a refused refresh ends the session. */
@RunWith(RobolectricTestRunner::class)
class TokenAuthenticatorTest {
    @get:Rule
    val host = HostRule()

    private val api get() = appSingleton<ApiService>("apiServiceProvider")
    private val tokens get() = appSingleton<TokenStore>("tokenStoreProvider")

    private fun signIn() = runBlocking {
        assertEquals(Outcome.Success(Unit), appSingleton<AuthRepository>("authRepositoryProvider").login(SEED_EMAIL, SEED_PASSWORD))
    }

    @After
    fun ttl() = StubServer.setAccessTtl(Duration.ofSeconds(java.lang.Long.getLong("stub.accessTtlSeconds", 900L)))

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheCallGoesThrough() = runBlocking {
        // A 400 ms lifetime followed by a 600 ms sleep means the token from signIn has expired
        // when me() runs, so that call first meets a 401.
        StubServer.setAccessTtl(Duration.ofMillis(400))
        signIn()
        val first = tokens.accessToken()
        Thread.sleep(600)
        assertEquals(SEED_EMAIL, api.me().user?.email)
        // A different token proves a refresh happened, rather than the old token still being
        // accepted.
        assertNotEquals(first, tokens.accessToken())
        assertTrue(tokens.isLoggedInFlow.first())
    }

    @Test
    fun aRefusedRefreshClearsTheSession() = runBlocking {
        signIn()
        host.server.reset() // the stand-in forgets every session, the refresh token included
        val e = runCatching { api.me() }.exceptionOrNull()
        // The 401 reaches the caller as an HttpException; the cast fails the test if a different
        // error, or none, came back.
        assertEquals(401, (e as HttpException).code())
        // The refused refresh cleared the token store, so the logged-in flow now emits false.
        assertFalse(tokens.isLoggedInFlow.first())
    }
}
