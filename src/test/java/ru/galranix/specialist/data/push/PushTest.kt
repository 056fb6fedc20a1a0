/*
 * Drives the app's push service with a chat data message after signing in, checks the title and
 * text of the notification it posts, then sends that notification's content intent to the app as a
 * tap and waits for the chat to open. Notifications are read from Robolectric's
 * NotificationManager shadow on every access, so each check sees the current shade.
 */
package ru.galranix.specialist.data.push

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.testing.SEED_EMAIL
import ru.galranix.specialist.testing.SEED_PASSWORD
import ru.galranix.specialist.ui.login.deliver
import ru.galranix.specialist.ui.login.enter

/** A push shown as a notification, its tap opens the request's chat. */
class PushTest : AppTest() {

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter rather than a stored list, so `until` and the final count ask the shadow again each
     * time and see notifications removed or added since.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun push(vararg data: Pair<String, String>) {
        val message = RemoteMessage.Builder("fcm").apply { data.forEach { addData(it.first, it.second) } }.build()
        // Each push builds a fresh service through its lifecycle, as the system would;
        // `waitForIdle` lets the UI finish reacting before the shade is checked.
        Robolectric.buildService(TvMessagingService::class.java).create().get().onMessageReceived(message)
        ui.waitForIdle()
    }

    @Test
    fun aChatPushIsNotifiedAndItsTapOpensThatChatWhichThenKeepsItsNewsOffTheShade() {
        // The permission is granted before any push arrives, so posting is allowed from the first
        // message.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        enter(SEED_EMAIL, SEED_PASSWORD)
        val chat = arrayOf("title" to "Новое сообщение", "body" to "Пропуск готов", "requestId" to "r-0990", "type" to "chat_message")
        push(*chat)
        // `single()` fails the test if the push posted no notification or more than one.
        val shown = notifications.single()
        assertEquals("Новое сообщение", shown.extras.getString("android.title"))
        assertEquals("Пропуск готов", shown.extras.getString("android.text"))

        // The PendingIntent's saved Intent, read through its shadow, is what a tap would deliver
        // to the app.
        deliver(shadowOf(shown.contentIntent).savedIntent)
        waitFor("Чат по заявке № ТВ-0990")
        waitFor("Хорошо, пропуск заказан.")
        // The opened chat takes its notification away, and takes further news itself.
        until { notifications.isEmpty() }
        // The same push again, with the chat now open, must post nothing, so the count stays 0.
        push(*chat)
        assertEquals(0, notifications.size)
    }
}
