/*
 * Exercises login through the AuthRepository that the app's Hilt component builds, against
 * StubServer, checking both the Outcome it returns and what TokenStore holds afterwards. A wrong
 * password and an account with another role each fail with their message and leave no session,
 * while the seed credentials succeed and store the user's name.
 */
package ru.galranix.specialist.data.repository

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.testing.HostRule
import ru.galranix.specialist.testing.SEED_EMAIL
import ru.galranix.specialist.testing.SEED_PASSWORD
import ru.galranix.specialist.ui.login.appSingleton
import ru.galranix.specialist.util.Outcome

/** The app's AuthRepository, as its Hilt component builds it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    @get:Rule
    val host = HostRule()

    private val auth get() = appSingleton<AuthRepository>("authRepositoryProvider")
    private val tokens get() = appSingleton<TokenStore>("tokenStoreProvider")

    @Test
    fun theSeedAccountSignsInAndAWrongPasswordIsRefused() = runBlocking {
        // The wrong password is tried before the right one, so the false flow reflects the refusal
        // alone and not a sign-out after a session existed.
        assertEquals(Outcome.Failure("Неверный email или пароль"), auth.login(SEED_EMAIL, "Vagon-2023!"))
        assertFalse(tokens.isLoggedInFlow.first())

        assertEquals(Outcome.Success(Unit), auth.login(SEED_EMAIL, SEED_PASSWORD))
        assertTrue(tokens.isLoggedInFlow.first())
        // The display name is stored from the successful login's response.
        assertEquals("Петров Сергей Иванович", tokens.userName())
    }

    @Test
    fun anAccountThatIsNoSpecialistGetsNoSession() = runBlocking {
        // A valid account whose role is not specialist: the failure text names the role, and no
        // tokens are kept.
        val r = auth.login("client@field-app.example", "Client-2024!")
        assertEquals(Outcome.Failure("Это приложение для специалистов. Ваша роль: client"), r)
        assertFalse(tokens.isLoggedInFlow.first())
    }
}
