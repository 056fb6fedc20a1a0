/*
 * Checks where MainActivity lands when signed out and when signed in, and that every bottom tab
 * and header-menu entry opens its screen. Reset and referral links must open their forms while
 * signed out. Notification extras must open a request, its chat or a message thread. Links and
 * taps reach the running activity through onNewIntent, called by reflection.
 */
package ru.galranix.specialist.ui.nav

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galranix.specialist.MainActivity
import ru.galranix.specialist.testing.AppTest

/** Where the app lands, links and notification taps, tabs and menu. */
class StartTest : AppTest() {

    /** A link or a notification tap reaching the running activity (it is singleTop). */
    private fun deliver(intent: Intent) = ui.activityRule.scenario.onActivity { a ->
        Activity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java)
            .apply { isAccessible = true }.invoke(a, intent)
    }

    private fun link(url: String) = deliver(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    @Test
    fun signedOutLandsOnLoginAndSignedInLandsOnHome() {
        waitFor("Забыли пароль?")
        signIn()
        // Closing this scenario and launching a new one starts MainActivity afresh; the kept
        // session must take it straight to home instead of login.
        ui.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("В работе и история")
            assertTrue(!shows("Забыли пароль?"))
        }
    }

    @Test
    fun everyTabAndMenuEntryOpensItsScreen() {
        signIn()
        click("Заявки"); waitFor("Поиск: номер")
        click("Финансы"); waitFor("НАЧИСЛЕНО")
        click("Главная"); waitFor("В работе и история")
        // Each entry is paired with a text only its screen shows; returning to Главная after each
        // one starts the next from home.
        for ((entry, screen) in listOf(
            "Точки" to "Дорога и локация",
            "Пригласить сотрудника" to "Приглашённые",
            "Документы" to "Подходят JPG",
            "Профиль" to "Рейтинг",
        )) {
            click("Меню"); click(entry); waitFor(screen)
            click("Главная"); waitFor("В работе и история")
        }
        click("Мои заказы"); waitFor("Мои")
        click("Пул заявок"); waitFor("ТВ-1001")
        click("ТВ-1001"); waitFor("Взять заявку")
    }

    @Test
    fun resetAndReferralLinksOpenTheirFormsWhenSignedOut() {
        waitFor("Войти")
        // The token travels in the query of the reset link; back then leaves the password form
        // before the referral link arrives.
        link("https://field-app.example/reset-password?token=invite-0001-registry")
        waitFor("Придумайте пароль")
        ui.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        link("https://field-app.example/r/79001234567")
        // The referral number may appear raw or formatted as a phone, so either form passes.
        until { shows("79001234567") || shows("+7 (900) 123-45-67") }
    }

    @Test
    fun notificationTapsOpenRequestChatAndThread() {
        signIn()
        // requestId with type "request" opens the request itself, type "chat_message" opens its
        // chat, and the thread extra opens a message thread by name.
        deliver(Intent(ui.activity, MainActivity::class.java).putExtra("requestId", "r-1001").putExtra("type", "request"))
        waitFor("ТВ-1001")
        deliver(Intent(ui.activity, MainActivity::class.java).putExtra("requestId", "r-1001").putExtra("type", "chat_message"))
        waitFor("Чат по заявке")
        deliver(Intent(ui.activity, MainActivity::class.java).putExtra("thread", "support"))
        waitFor("Поддержка")
    }
}
