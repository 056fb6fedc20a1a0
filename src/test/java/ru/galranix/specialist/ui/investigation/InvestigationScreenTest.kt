/*
 * Drives the detachment investigation form end to end. openForm claims the request on the stub
 * server, and the test fills one first-section field and adds a commission member. After saving,
 * it reads the stored JSON back through standIn. It then uploads a document: it answers the file
 * picker's activity result with a small PDF written to the cache and checks the media record the
 * server keeps.
 */
package ru.galranix.specialist.ui.investigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.ui.act.fill
import ru.galranix.specialist.ui.act.openForm
import ru.galranix.specialist.ui.act.standIn
import ru.galranix.specialist.ui.act.tap

/** The detachment investigation of ТВ-1003, claimed on the stand-in for the specialist. */
@Config(qualifiers = "h1400dp")
class InvestigationScreenTest : AppTest() {

    /**
     * The field comes from the app's own section list, so the test follows its label and JSON key
     * if they change.
     */
    private val vchdrName = INVESTIGATION_SECTIONS[0].fields[0]

    @Test
    fun aFieldAndACommissionMemberAreSavedAndADocumentUploaded() {
        openForm("ТВ-1003", "Расследование отцепки", claim = "r-1003")
        fill(vchdrName.label, "ВЧДР Лиски")
        tap("Комиссия")
        tap("Добавить члена комиссии")
        fill("ФИО", "Петров Пётр Петрович")
        tap("Сохранить")
        waitFor("Сохранено")
        // The saved form lies under data.investigation, with each field under its key and the
        // commission members under commission.
        val inv = standIn("GET", "requests/r-1003/detachment-investigation/data")["data"].asJsonObject["investigation"].asJsonObject
        assertEquals("ВЧДР Лиски", inv[vchdrName.key].asString)
        assertEquals("Петров Пётр Петрович", inv["commission"].asJsonArray.single().asJsonObject["fullName"].asString)

        tap("Документы")
        fill("Название документа", "Фото буксы")
        tap("Выбрать файл и загрузить")
        ui.activityRule.scenario.onActivity { a ->
            val request = shadowOf(a).nextStartedActivityForResult ?: error("the app asked for no file")
            val file = File(a.cacheDir, "buksa.pdf").apply { writeBytes("%PDF-1.4\n%%EOF\n".toByteArray()) }
            // RESULT_OK with a file URI hands the written file back to the app as if the user had
            // picked it.
            shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        waitFor("Документ «Фото буксы» добавлен")
        waitFor("• Фото буксы")
        val media = standIn("GET", "requests/r-1003/inspection-media")["media"].asJsonArray.single().asJsonObject
        // The upload must be filed under the attachment part.
        assertEquals("attachment", media["partRef"].asString)
    }
}
