/*
 * Exercises the chat of claimed request ТВ-0990 with the shared steps from Steps.kt. One test
 * attaches a gallery picture with a caption, then reopens the chat to confirm that both come back
 * from the server. The other empties the stub server's routes during a send, checks the error and
 * that no bubble appears, then sends again.
 */
package ru.galranix.specialist.ui.chat

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertFalse
import org.junit.Test
import ru.galranix.specialist.testing.AppTest

/** The chat of a claimed request, opened from its card. */
class RequestChatTest : AppTest() {

    /**
     * Matched in the unmerged tree because the description sits on a child node inside the bubble.
     */
    private val photo = hasContentDescription("Снимок — открыть на весь экран")

    @Test
    fun aPhotoWithACaptionIsSentAndReadBackFromTheServer() {
        openClaimedRequest()
        openRequestChat()
        waitFor("Хорошо, пропуск заказан.")
        ui.onNodeWithContentDescription("Прикрепить снимок").performClick()
        click("Выбрать из галереи")
        answerPick(pngFile())
        waitFor("Снимок прикреплён")
        write("Вагон на месте")
        send()
        // When the attachment notice disappears, the draft has been cleared after sending.
        until { bubble("Вагон на месте") && exists(photo, unmerged = true) && !shows("Снимок прикреплён") }

        ui.onNodeWithContentDescription("Назад").performClick()
        openRequestChat()
        until { bubble("Вагон на месте") && exists(photo, unmerged = true) }
    }

    @Test
    fun aRefusedSendIsShownAndARetrySendsIt() {
        openClaimedRequest()
        openRequestChat()
        waitFor("Хорошо, пропуск заказан.")
        write("Буду к 9:30")
        refusing {
            send()
            // refusing makes every call return 404, and the app reports that with this message.
            waitFor("Такого адреса на сервере нет")
        }
        // The text is still in the input field, so the second send() resends it without writing it
        // again.
        assertFalse(bubble("Буду к 9:30"))
        send()
        until { bubble("Буду к 9:30") && !shows("Такого адреса на сервере нет") }
    }
}
