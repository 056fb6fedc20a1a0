/*
 * Checks the messages section against the threads StubServer seeds. It covers the unread counts in
 * the list, a support message sent and its count cleared afterwards, and contacts masked in the
 * shared chat. It also checks that a read-only channel shows its pinned message and reason and
 * offers no text input. write, send and bubble come from the chat tests' package.
 */
package ru.galranix.specialist.ui.messages

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.ui.chat.bubble
import ru.galranix.specialist.ui.chat.exists
import ru.galranix.specialist.ui.chat.scrollClick
import ru.galranix.specialist.ui.chat.send
import ru.galranix.specialist.ui.chat.write

/** The threads list with unread counts; a support message sent, a shared-chat one with its contacts hidden. */
class MessagesTest : AppTest() {

    /**
     * A thread row is one clickable node that holds both the title and its unread count as whole
     * texts.
     */
    private fun row(title: String, unread: String) = hasClickAction() and hasText(title) and hasText(unread)

    @Test
    fun threadsShowUnreadAndASupportMessageIsSent() {
        signIn()
        scrollClick("Сообщения")
        until { exists(row("Поддержка", "1")) && exists(row("Новости сервиса", "2")) && exists(row("Чат специалистов", "1")) }

        click("Поддержка")
        // Both the thread's opening text and its title are awaited, so the input exists before
        // writing.
        until { shows("Это поддержка") && exists(hasText("Поддержка")) }
        write("Не открывается акт")
        send()
        until { bubble("Не открывается акт") }

        ui.onNodeWithContentDescription("Назад").performClick()
        // Reading the support thread clears its count while the news channel's count stays at 2.
        until { exists(row("Новости сервиса", "2")) && !exists(row("Поддержка", "1")) }

        // In the shared chat a phone and an e-mail are hidden.
        click("Чат специалистов")
        waitFor("Коллеги, кто работает на Октябрьской дороге?")
        write("Звоните +7 900 111-22-33 или пишите ivanov@mail.example")
        send()
        // In the bubble, the phone number and the e-mail are each replaced by the hidden marker.
        until { bubble("Звоните [скрыто] или пишите [скрыто]") }
    }

    @Test
    fun aReadOnlyChannelShowsItsPinnedMessageAndReasonAndNoInput() {
        signIn()
        scrollClick("Сообщения")
        click("Новости сервиса")
        until { shows("Писать в этот канал могут только модераторы") && exists(hasText("Новости сервиса")) }
        // The pinned bar: "sender: text".
        assertTrue(shows("Орлова Мария Сергеевна: Обновлён регламент"))
        // No node in the channel accepts text input.
        assertFalse(exists(hasSetTextAction()))
    }
}
