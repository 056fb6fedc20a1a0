/*
 * The first test sets AppShell as the activity's content with callbacks that record their calls.
 * It checks that the tabs and each header-menu item call only their own callback, in order, and
 * that logout runs only after the confirmation dialog. The second test signs in, goes offline and
 * waits for any outbox sync to finish. It then puts an outbox row straight into the Room database
 * and watches the banner count the row and disappear once back online. database reaches that
 * database through the Hilt singleton component by reflection.
 */
package ru.galranix.specialist.ui.components

import android.app.Application
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import ru.galranix.specialist.data.local.AppDatabase
import ru.galranix.specialist.data.local.OutboxEntity
import ru.galranix.specialist.data.sync.OutboxWorker
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.testing.HostRule
import ru.galranix.specialist.ui.theme.GalraNixTheme

/** The shell's tabs and header menu call their callbacks, logout asks first; the offline banner. */
class AppShellTest : AppTest() {

    @Test
    fun tabsAndMenuItemsCallTheirCallbacksAndLogoutAsksFirst() {
        val calls = mutableListOf<String>()
        // setContent replaces the app's screen, so only the shell with these callbacks is on
        // display.
        ui.activityRule.scenario.onActivity {
            it.setContent {
                GalraNixTheme {
                    AppShell(
                        NavTab.HOME, online = true, pendingCount = 0,
                        onHome = { calls += "home" }, onPool = { calls += "pool" },
                        onFinance = { calls += "finance" }, onLocation = { calls += "location" },
                        onProfile = { calls += "profile" }, onDocuments = { calls += "documents" },
                        onLogout = { calls += "logout" }, onInvite = { calls += "invite" },
                    ) {}
                }
            }
        }
        // Each tab click adds one entry, so the order of the list shows which callback each label
        // calls.
        for (tab in listOf("Главная", "Заявки", "Финансы")) ui.onNodeWithText(tab).performClick()
        assertEquals(listOf("home", "pool", "finance"), calls)

        calls.clear()
        val items = listOf("Заявки", "Точки", "Финансы", "Пригласить сотрудника", "Документы", "Профиль")
        for (item in items) {
            ui.onNodeWithContentDescription("Меню").performClick()
            // Limiting the match to nodes inside a popup keeps "Заявки" and "Финансы" from
            // matching the bottom tabs.
            ui.onNode(hasText(item) and hasAnyAncestor(isPopup())).performClick()
            ui.waitForIdle()
            // Using "Точки" as the sign that the menu closed relies on that label not being shown
            // outside the menu.
            assertFalse("menu closed after $item", shows("Точки"))
        }
        assertEquals(listOf("pool", "location", "finance", "invite", "documents", "profile"), calls)

        calls.clear()
        ui.onNodeWithContentDescription("Меню").performClick()
        ui.onNodeWithText("Выйти из аккаунта").performClick()
        ui.onNodeWithText("Выйти из аккаунта?").assertExists()
        ui.onNodeWithText("Отмена").performClick()
        assertEquals(emptyList<String>(), calls)
        ui.onNodeWithContentDescription("Меню").performClick()
        ui.onNodeWithText("Выйти из аккаунта").performClick()
        // onNodeWithText matches the exact text by default, so "Выйти" hits the dialog's confirm
        // button and not the "Выйти из аккаунта" item.
        ui.onNodeWithText("Выйти").performClick()
        assertEquals(listOf("logout"), calls)
    }

    @Test
    fun offlineBannerCountsPendingAndGoesOnceBackOnlineAndSent() {
        signIn()
        HostRule.setOnline(false)
        waitFor("Нет связи — данные сохраняются на телефоне")
        // Robolectric tells the default-network callback onAvailable on its first change, so a
        // sync may have started on the way offline: let it end before anything is queued.
        val work = WorkManager.getInstance(ApplicationProvider.getApplicationContext())
        // all() is true on an empty list, so this wait also passes when no sync was ever enqueued.
        until { work.getWorkInfosForUniqueWork(OutboxWorker.UNIQUE_NAME).get().all { it.state.isFinished } }
        // An action left in the queue while offline: starting the seeded specialist's accepted request.
        runBlocking {
            // The row goes straight into the DAO without the UI, so the banner's count can only
            // come from the queue.
            database().outboxDao().insert(
                OutboxEntity(type = "START", requestId = "r-0990", lat = null, lng = null, createdAt = System.currentTimeMillis()),
            )
        }
        waitFor("ждут отправки: 1")
        HostRule.setOnline(true)
        // The row is sent once the app is back online, after which neither the offline text nor
        // the sending text remains; 20 seconds gives the worker time.
        until(20_000) { !shows("Нет связи") && !shows("Отправляем данные") }
    }

    /** The app's one Room database, as its singleton component holds it. */
    private fun database(): AppDatabase {
        // The Hilt application implements GeneratedComponentManagerHolder, which gives access to
        // its generated singleton component.
        val app = ApplicationProvider.getApplicationContext<Application>() as GeneratedComponentManagerHolder
        val component = app.componentManager().generatedComponent()
        // databaseProvider is a field of the generated component, read by reflection, and its
        // Provider returns the app's database instance.
        val field = component.javaClass.getDeclaredField("databaseProvider").apply { isAccessible = true }
        return (field.get(component) as Provider<*>).get() as AppDatabase
    }
}
