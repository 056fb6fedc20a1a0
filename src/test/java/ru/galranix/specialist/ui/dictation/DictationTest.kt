/*
 * Drives the dictation screens end to end. Each test opens a form, plays PCM into the shadowed
 * microphone through speak, and waits for visible text. standInAnswers replaces the transcribe
 * reply only inside its block, so each block ends as soon as the recognition result is on screen.
 * After Apply and save, the stored form is read back and checked field by field. The last test
 * sets no reply, so the default transcribe text is what reaches the screen.
 */
package ru.galranix.specialist.ui.dictation

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import ru.galranix.specialist.host.PlayedAudio
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.ui.act.openForm
import ru.galranix.specialist.ui.act.standIn
import ru.galranix.specialist.ui.act.standInAct
import ru.galranix.specialist.ui.act.standInAnswers
import ru.galranix.specialist.ui.act.tap

/**
 * Dictation into the VU-25 header and the detachment investigation. The microphone hears a recorded tone
 * (ShadowAudioRecord); the stand-in's dictation/transcribe runs no recognition, so where words are needed the test
 * answers it with what was said.
 */
@Config(qualifiers = "h1400dp")
class DictationTest : AppTest() {

    /**
     * The permission is granted on the application context before every test, so the app's
     * recording permission check passes.
     */
    @Before
    fun allowMicrophone() =
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)

    /**
     * Clears the source that speak set, so no audio carries over into the next test.
     */
    @After
    fun unplug() = ShadowAudioRecord.clearSource()

    /** Holds the mic while the microphone hears [pcm] (16 kHz mono 16-bit), then lets go. */
    private fun speak(pcm: ByteArray) {
        val audio = PlayedAudio(pcm).also { ShadowAudioRecord.setSource(it) }
        val mic = hasText("Удерживайте и говорите", substring = true)
        until { ui.onAllNodes(mic).fetchSemanticsNodes().isNotEmpty() }
        // Presses without releasing. The release waits until the whole buffer has been read, then
        // targets the node that shows the recording text at that point.
        ui.onAllNodes(mic)[0].performTouchInput { down(center) }
        until { audio.done }
        ui.onAllNodes(hasText("Запись…", substring = true))[0].performTouchInput { up() }
    }

    /** One second of a tone at [level] of full scale. */
    private fun tone(level: Double): ByteArray = ByteArray(32_000).also { b ->
        for (i in 0 until 16_000) {
            // Example: level 0.5 gives peaks near 16383 (0x3FFF). The low byte goes first
            // (little-endian), and the arithmetic shift keeps the sign in the high byte of
            // negative samples. 16,000 samples of 2 bytes fill 32,000 bytes, which is one second
            // at 16 kHz.
            val s = (sin(i * 2 * Math.PI * 440 / 16_000) * level * Short.MAX_VALUE).toInt()
            b[2 * i] = s.toByte()
            b[2 * i + 1] = (s shr 8).toByte()
        }
    }

    @Test
    fun dictatedValuesAreOfferedAndApplied() {
        openForm("ТВ-0990", "ВУ-25")
        val said = JsonObject().apply { addProperty("text", "Перевозчик ОАО РЖД, дата составления 12 марта 2025") }
        standInAnswers("POST", ".*/dictation/transcribe", { said }) {
            speak(tone(0.5))
            waitFor("Распознано")
        }
        // The spoken "12 марта 2025" is offered as 12.03.2025 and stored as 2025-03-12, which the
        // last assertion checks.
        waitFor("12.03.2025")
        tap("Применить")
        // Save is tapped only after the recognition panel has closed.
        until { !shows("Распознано") }
        tap("Сохранить бланк")
        waitFor("Сохранено")
        val vu25 = standInAct("r-0990")["vu25"].asJsonObject
        assertEquals("ОАО РЖД", vu25["carrier"].asString)
        assertEquals("2025-03-12", vu25["compiledDate"].asString)
    }

    @Test
    fun theInvestigationIsDictatedIntoItsOwnFields() {
        openForm("ТВ-1003", "Расследование отцепки", claim = "r-1003")
        val said = JsonObject().apply { addProperty("text", "Номер клеймения ВЧДР 1234") }
        standInAnswers("POST", ".*/dictation/transcribe", { said }) {
            speak(tone(0.5))
            waitFor("Распознано")
        }
        tap("Применить")
        until { !shows("Распознано") }
        tap("Сохранить")
        waitFor("Сохранено")
        val inv = standIn("GET", "requests/r-1003/detachment-investigation/data")["data"].asJsonObject["investigation"].asJsonObject
        assertEquals("1234", inv["vchdrCode"].asString)
    }

    @Test
    fun silenceIsNotSentAndWordsThatNameNoFieldAreSaidSo() {
        openForm("ТВ-0990", "ВУ-25")
        // All-zero bytes are one second of silence.
        speak(ByteArray(32_000))
        waitFor("Не расслышал — попробуйте ещё раз")
        // No reply is set here, so the default transcribe text appears in the message, and that
        // text names no field.
        speak(tone(0.5))
        waitFor("Распознал «Стенд: распознавание речи не выполняется")
        waitFor("но не понял, в какие поля это положить")
    }
}
