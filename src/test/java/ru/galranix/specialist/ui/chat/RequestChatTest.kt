/*
 * Robolectric UI tests, built on the AppTest helpers, for the chat of a claimed request. They
 * check that a photo with a caption is sent and read back after reopening the chat, that a refused
 * send is reported and a second send succeeds, and that a camera photo is still attached when the
 * activity is recreated while the camera is open.
 */
package ru.galranix.specialist.ui.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.galranix.specialist.testing.AppTest

/** The chat of a claimed request, opened from its card. */
class RequestChatTest : AppTest() {

    /**
     * The photo is looked up with unmerged = true, so its node is matched by itself and not
     * through merged parent semantics.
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
        // Waits until the caption bubble and the photo appear and the "attached" hint is gone,
        // which shows the draft was cleared after the send.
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
        // The first send runs inside refusing and must show the error; afterwards no bubble
        // exists, and a plain second send must deliver the message.
        refusing {
            send()
            waitFor("Такого адреса на сервере нет")
        }
        assertFalse(bubble("Буду к 9:30"))
        send()
        until { bubble("Буду к 9:30") && !shows("Такого адреса на сервере нет") }
    }

    @Test
    fun aPhotoTakenWhileTheScreenIsRecreatedIsStillAttached() {
        openClaimedRequest()
        openRequestChat()
        waitFor("Хорошо, пропуск заказан.")
        // Granting CAMERA on the shadow application lets the camera start without a permission
        // dialog.
        ui.activityRule.scenario.onActivity { shadowOf(it.application).grantPermissions(Manifest.permission.CAMERA) }
        ui.onNodeWithContentDescription("Прикрепить снимок").performClick()
        click("Сфотографировать")
        lateinit var request: Intent
        ui.activityRule.scenario.onActivity { a ->
            request = generateSequence { shadowOf(a).nextStartedActivityForResult }
                .first { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE }.intent
            val out = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            // Writes a PNG into the EXTRA_OUTPUT URI, as a camera app would, before the result is
            // delivered.
            a.contentResolver.openOutputStream(out)!!.use { o -> pngFile().inputStream().use { it.copyTo(o) } }
        }
        // The phone turns while the camera app is open.
        ui.activityRule.scenario.recreate()
        // The result reaches the recreated activity, so the attachment succeeds only if the photo
        // target survived recreation.
        ui.activityRule.scenario.onActivity { shadowOf(it).receiveResult(request, Activity.RESULT_OK, Intent()) }
        waitFor("Снимок прикреплён")
    }
}
