/*
 * Checks the home dashboard's counters and balance against the server's seeded requests after
 * sign-in; each value is polled with until because the data loads asynchronously, and row matches
 * a label together with its value.
 */
package ru.galranix.specialist.ui.home

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galranix.specialist.testing.AppTest

/** The dashboard counts the stand-in's requests and shows the accruals as the balance. */
class HomeTest : AppTest() {

    @Test
    fun homeShowsTheCountsAndBalanceOfTheStandInsData() {
        signIn()
        // Seed: two open requests at the specialist's stations; one of the specialist's own is accepted, one closed.
        scrollTo("В пуле заявок")
        until { row("В пуле заявок", "2") }
        scrollTo("Приняты и выполняются")
        until { row("В работе", "1") }
        // Accrued: the closed request's 4 000 plus its confirmed 650 transport; expected: the accepted 5 200.
        scrollTo("Баланс")
        // 4 000 + 650 = 4 650 accrued; the accepted request's 5 200 is shown as expected.
        until { row("Баланс", "4 650 ₽") }
        assertTrue(row("Баланс", "Ожидается · 5 200 ₽"))
    }
}
