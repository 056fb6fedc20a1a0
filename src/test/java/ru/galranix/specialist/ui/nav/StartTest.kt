package ru.galranix.specialist.ui.nav

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galranix.specialist.testing.AppTest

/** J01: signed out the app lands on login; after signing in it lands on home, and stays there. */
class StartTest : AppTest() {

    @Test
    fun signedOutLandsOnLoginAndSigningInReachesHome() {
        waitFor("Войти")
        assertTrue(shows("Забыли пароль?"))
        signIn()
        assertTrue(shows("Пул заявок"))
    }

    @Test
    fun aWrongPasswordIsRefusedAndStaysOnLogin() {
        waitFor("Войти")
        dismissUpdate()
        type("Email", "specialist@field-app.example")
        type("Пароль", "wrong-password")
        click("Войти")
        until { !shows("Добрый день") && ui.onAllNodes(androidx.compose.ui.test.hasText("Войти")).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(!shows("Добрый день"))
    }
}
