/*
 * Exercises the login screen against StubServer. It covers an empty and a wrong-password submit, a
 * reset request for an unknown email, and the full reset by mailed link, including the link
 * working only once. It also covers logging out with the password store's picker both dismissed
 * and used. host.server supplies the mailed links and the live access tokens, and
 * ShadowPasswordStore plays the phone's saved passwords. sessions lets the last test tell a new
 * session apart from the first one.
 */
package ru.galranix.specialist.ui.login

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galranix.specialist.host.ShadowPasswordStore
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.testing.SEED_EMAIL
import ru.galranix.specialist.testing.SEED_PASSWORD

/** Sign-in (the refusal shown; the picker offers the saved password after log out, dismissed or picked), forgot password, reset from the mailed link, log out. */
class LoginTest : AppTest() {

    @Test
    fun aWrongPasswordShowsTheServersRefusal() {
        waitFor("Войти")
        dismissUpdate()
        click("Войти")
        // The empty submit shows the form's own check message; the wrong password below then
        // brings the server's refusal text.
        waitFor("Проверьте введённые данные")
        type("Email", SEED_EMAIL)
        type("Пароль", "Vagon-2023!")
        click("Войти")
        waitFor("Неверный email или пароль")
        assertTrue(shows("Забыли пароль?"))
    }

    @Test
    fun anUnknownEmailIsToldAndOfferedRegistration() {
        waitFor("Забыли пароль?")
        dismissUpdate()
        type("Email", "nobody@field-app.example")
        click("Забыли пароль?")
        waitFor("Прислать ссылку")
        click("Прислать ссылку")
        waitFor("Пользователь с таким email не найден")
        assertTrue(shows("Зарегистрироваться"))
        assertFalse(shows("Проверьте почту"))
    }

    @Test
    fun theMailedLinkSetsANewPasswordThatSignsIn() {
        waitFor("Забыли пароль?")
        dismissUpdate()
        type("Email", SEED_EMAIL)
        click("Забыли пароль?")
        click("Прислать ссылку")
        waitFor("Проверьте почту")
        // mailTo gives the links StubServer has sent to that address; the single reset request
        // must have produced exactly one.
        val links = host.server.mailTo(SEED_EMAIL)
        assertEquals(1, links.size)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse(links[0]))
        // The link reaches the running activity as a VIEW intent, the way the phone opens it from
        // mail.
        deliver(link)
        waitFor("Задайте новый пароль")
        type("Придумайте пароль", "Platforma-77")
        type("Повторите пароль", "Platforma-77")
        click("Сохранить пароль")
        waitFor("Пароль изменён")
        click("Войти")
        waitFor("Забыли пароль?")

        // The link works once.
        deliver(link)
        waitFor("Ссылка устарела")
        assertTrue(shows("Запросить письмо"))
        // The back arrow is matched by content description together with a click action, so a
        // non-clickable node with the same description does not match.
        ui.onNode(hasContentDescription("Назад") and hasClickAction()).performClick()
        waitFor("Забыли пароль?")
        type("Email", SEED_EMAIL)
        type("Пароль", SEED_PASSWORD)
        click("Войти")
        // After the reset the old password is refused; enter then shows that the new one reaches
        // home.
        waitFor("Неверный email или пароль")
        enter(SEED_EMAIL, "Platforma-77")
    }

    @Test
    fun loggingOutEndsTheSessionAndThePickedPasswordSignsInAgain() {
        waitFor("Войти")
        // The login asks the phone's password store, which has none saved yet: the login stays empty.
        ui.mainClock.advanceTimeBy(1000)
        assertFalse(shows(SEED_EMAIL))
        enter(SEED_EMAIL, SEED_PASSWORD)
        // The tokens from this first sign-in are kept so the picked-password sign-in below can be
        // told apart from it.
        val first = sessions()
        logOut()
        // The pair was saved at sign-in: the picker offers it; dismissed, the login stays empty.
        until { ShadowPasswordStore.offered() == listOf(SEED_EMAIL) }
        ShadowPasswordStore.dismiss()
        ui.mainClock.advanceTimeBy(1000)
        assertTrue(shows("Забыли пароль?"))
        assertFalse(shows(SEED_EMAIL))
        enter(SEED_EMAIL, SEED_PASSWORD)
        logOut()
        // Picked, it signs in by itself.
        until { ShadowPasswordStore.offered().isNotEmpty() }
        ShadowPasswordStore.pick(SEED_EMAIL)
        // The picked pair must produce tokens none of which were in the first set, so a leftover
        // session is not mistaken for a new sign-in.
        until { sessions().let { it.isNotEmpty() && it.none(first::contains) } }
        waitFor(SEED_GREETING)
        assertFalse(shows("Забыли пароль?"))
    }

    private fun logOut() {
        ui.onNode(hasContentDescription("Меню") and hasClickAction()).performClick()
        click("Выйти из аккаунта")
        waitFor("Выйти из аккаунта?")
        ui.onNode(hasText("Выйти") and hasClickAction()).performClick()
        waitFor("Войти")
    }

    private fun sessions(): Set<String> {
        var tokens = emptySet<String>()
        // The keys of StubServer's accessTokens map are the live tokens; they are copied into a
        // new set under the server's lock.
        host.server.editState<Map<String, Any>>("accessTokens") { tokens = it.keys.toSet() }
        return tokens
    }
}
