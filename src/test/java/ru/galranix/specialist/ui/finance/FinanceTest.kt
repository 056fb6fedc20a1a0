/*
 * Checks the finance tab against the server's seeded data, and a variant where the server's state
 * is edited before sign-in. Amounts are looked up as formatted text, with a space between
 * thousands.
 */
package ru.galranix.specialist.ui.finance

import androidx.compose.ui.test.hasText
import com.google.gson.JsonObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import ru.galranix.specialist.testing.AppTest
import ru.galranix.specialist.ui.home.openTab
import ru.galranix.specialist.ui.home.scrollTo
import ru.galranix.specialist.ui.login.editState

/** The finance tab shows the stand-in's accruals per request and the live balance. */
@Config(qualifiers = "h1400dp")
class FinanceTest : AppTest() {

    @Test
    fun financeShowsTheStandInsAccrualsAndBalance() {
        signIn()
        openTab("Финансы")
        waitFor("4 650 ₽")
        // Accrued (closed ТВ-0950: 4 000 + 650 transport) and expected (accepted ТВ-0990: 5 200),
        // the row of ТВ-0950 with its transport as much as the total.
        until { ui.onAllNodes(hasText("4 650 ₽")).fetchSemanticsNodes().size == 2 }
        assertTrue(shows("5 200 ₽"))
        scrollTo("Заявка ТВ-0950")
        assertTrue(shows("В том числе транспортные расходы 650 ₽"))
        // Paid out: 4 000 less the 10 % fee.
        scrollTo("ЗАЧИСЛЕНО НА БАЛАНС")
        // 4 000 less 10 % is 4 000 − 400 = 3 600; the 650 of transport is not part of it.
        assertTrue(shows("3 600 ₽"))
        scrollTo("Комиссия платформы")
        assertTrue(shows("Комиссия платформы 400 ₽"))
    }

    @Test
    fun aLiveContractWithNoIncomesYetShowsItsBalanceAndTheEmptyNotice() {
        // None of the specialist's requests is closed yet, so the live stream has no incomes.
        host.server.editState<Map<String, JsonObject>>("requests") { it.getValue("r-0950").addProperty("status", "accepted") }
        signIn()
        openTab("Финансы")
        // The empty notice appears while the balance header is still shown.
        scrollTo("Поступления появятся после закрытия первой заявки")
        assertTrue(shows("ЗАЧИСЛЕНО НА БАЛАНС"))
    }
}
