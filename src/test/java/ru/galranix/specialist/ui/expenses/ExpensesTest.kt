/*
 * Adds a taxi expense with a PDF receipt to claimed request ТВ-0990, checks that it is listed as
 * awaiting confirmation, then deletes it through the confirmation dialog. The send button stays
 * disabled until an amount is entered. The receipt comes through answerPick from a PDF file
 * written to filesDir.
 */
package ru.galranix.specialist.ui.expenses

import android.content.Context
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.robolectric.annotation.Config
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.ui.chat.answerPick
import ru.galranix.specialist.ui.chat.openClaimedRequest
import ru.galranix.specialist.ui.chat.scrollClick

/** A transport expense with a PDF receipt added, listed with the totals, and deleted. */
@Config(qualifiers = "h800dp") // the form's sheet does not fit the default 470dp-high screen
class ExpensesTest : AppTest() {

    /**
     * Matching on both the click action and the text keeps plain "Отправить" labels out.
     */
    private val sendButton = hasClickAction() and hasText("Отправить")

    @Test
    fun anExpenseWithAReceiptIsAddedListedAndDeleted() {
        openClaimedRequest()
        scrollClick("Транспортные расходы")
        click("Добавить расход")
        ui.onNode(hasText("Такси") and hasClickAction()).performClick()
        // No amount yet: the form refuses to send.
        ui.onNode(sendButton).assertIsNotEnabled()
        type("Сумма, ₽", "350")
        // Choosing PDF opens the file pick that answerPick answers next.
        click("PDF")
        val pdf = File(ApplicationProvider.getApplicationContext<Context>().filesDir, "receipt.pdf")
        pdf.writeText("%PDF-1.4\n%%EOF\n")
        answerPick(pdf)
        // The receipt is shown under the fixed name "Чек.pdf", not the picked file's name.
        waitFor("Чек.pdf")
        ui.onNode(sendButton).assertIsEnabled().performClick()

        // The form has closed once "Новый расход" is gone, and the listed row shows 350 awaiting
        // confirmation.
        until { shows("Ждёт подтверждения 350") && shows("Чек.pdf") && !shows("Новый расход") }
        click("Удалить")
        // Limited to the dialog, so the list's own "Удалить" is not clicked again.
        ui.onNode(hasText("Удалить") and hasAnyAncestor(isDialog())).performClick()
        // The empty-state hint comes back once the expense is deleted.
        until { shows("Такси, автобус, электричка — с чеком") && !shows("Чек.pdf") }
    }
}
