/*
 * Checks the helpers that forms, cards and lists use, with no Android runtime involved. These are
 * InputMasks' phone, date, time and number masks; deadlineInfo's text and urgency, with isExpired
 * and arrivedOnTime; and Outcome's branch callbacks. Each assertion pins one input, edge cases
 * included, to its expected result.
 */
package ru.galranix.specialist.util

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Input masks, deadlines and outcomes that forms, cards and lists rest on (plain JVM). */
class UtilRulesTest {

    @Test
    fun phoneNumbersKeepTenDigitsWhateverTheirPrefix() {
        // A leading 7 or 8 before the ten digits is dropped, and spaces, brackets, dashes and plus
        // signs are ignored.
        assertEquals("9991234567", InputMasks.phoneDigits("+7 (999) 123-45-67"))
        assertEquals("9991234567", InputMasks.phoneDigits("8 999 123 45 67"))
        assertEquals("9991234567", InputMasks.phoneDigits("79991234567"))
        // Only the first 7 is dropped: +78001234567 keeps 8001234567, where the 8 is part of the
        // number.
        assertEquals("8001234567", InputMasks.phoneDigits("+78001234567"))
        // Digits past the tenth are cut off: 7999123456789 loses its leading 7 and keeps
        // 9991234567.
        assertEquals("9991234567", InputMasks.phoneDigits("+7999123456789"))
        // formatPhone lays out as many digits as it gets: eight digits give +7 (999) 123-45, and
        // none give an empty string.
        assertEquals("+7 (999) 123-45", InputMasks.formatPhone("99912345"))
        assertEquals("", InputMasks.formatPhone(""))
    }

    @Test
    fun datesTimesAndNumbersAreCheckedStrictly() {
        // 2023 has no 29 February, so that date is refused. 2024 has one, and the spaces around
        // the input are trimmed.
        assertNull(InputMasks.ruDateToIso("29.02.2023"))
        assertEquals("2024-02-29", InputMasks.ruDateToIso(" 29.02.2024 "))
        // 1899 is before the earliest year accepted. Below, 2101 is after the latest year, even
        // when future dates are allowed.
        assertNull(InputMasks.ruDateToIso("31.12.1899"))
        // By default a date after today is refused, and notAfterToday = false lets tomorrow
        // through. The date is built from the clock, so the test holds on any day.
        val tomorrow = LocalDate.now().plusDays(1)
        val ru = "%02d.%02d.%d".format(tomorrow.dayOfMonth, tomorrow.monthValue, tomorrow.year)
        assertNull(InputMasks.ruDateToIso(ru))
        assertEquals(tomorrow.toString(), InputMasks.ruDateToIso(ru, notAfterToday = false))
        assertNull(InputMasks.ruDateToIso("01.01.2101", notAfterToday = false))
        assertEquals("29.02.2024", InputMasks.isoToRuDate("2024-02-29T10:00:00Z"))
        // dateField keeps digits only, at most eight of them: 29a022024999 gives 29022024, laid
        // out as 29.02.2024.
        assertEquals("29.02.2024", InputMasks.dateField("29a022024999").text)

        // Hours run from 00 to 23 with two digits, and minutes and optional seconds from 00 to 59.
        // 7:30 fails because its hour has one digit.
        assertTrue(InputMasks.isTime("23:59") && InputMasks.isTime("00:00:59"))
        assertFalse(InputMasks.isTime("24:00") || InputMasks.isTime("12:60") || InputMasks.isTime("7:30"))
        assertTrue(InputMasks.isMonthYear("12.2024"))
        // Only months 01 to 12 pass.
        assertFalse(InputMasks.isMonthYear("13.2024") || InputMasks.isMonthYear("00.2024"))

        // Comma and dot both count as the separator, and only the first one is kept: -1,2.3 gives
        // -1.23. Without allowNegative the minus is dropped too.
        assertEquals("-1.23", InputMasks.decimalText("-1,2.3", allowNegative = true))
        assertEquals("1.23", InputMasks.decimalText("-1,2.3"))
        assertEquals(2.5, InputMasks.parseDecimal(" 2,5 "))
        // decimalToText drops a zero fraction and trailing zeros, and writes 0.0001 in full where
        // Double.toString would give 1.0E-4.
        assertEquals("26", InputMasks.decimalToText(26.0))
        assertEquals("26.5", InputMasks.decimalToText(26.50))
        assertEquals("0.0001", InputMasks.decimalToText(0.0001))
    }

    @Test
    fun deadlinesGrowUrgentAndExpire() {
        val now = Instant.parse("2024-05-01T10:00:00Z")
        // Deadlines are written at +03:00, so they must be read with their offset to compare with
        // the UTC now.
        fun at(d: Duration) = now.plus(d).atOffset(ZoneOffset.ofHours(3)).toString()
        fun info(d: Duration) = deadlineInfo(at(d), now)!!.let { it.urgency to it.remaining }

        // Urgency is 2 with 90 or 5 minutes left, 1 with five hours left and 0 from six hours.
        // Past a day the text shows only days and hours: 27 h 20 min reads as 1 д 3 ч.
        assertEquals(2 to "осталось 1 ч 30 мин", info(Duration.ofMinutes(90)))
        assertEquals(1 to "осталось 5 ч 0 мин", info(Duration.ofHours(5)))
        assertEquals(0 to "осталось 6 ч 0 мин", info(Duration.ofHours(6)))
        assertEquals(0 to "осталось 1 д 3 ч", info(Duration.ofMinutes(27 * 60 + 20)))
        assertEquals(2 to "осталось 5 мин", info(Duration.ofMinutes(5)))
        // A deadline one minute past reads as overdue, with urgency 2.
        assertEquals(2 to "просрочено", info(Duration.ofMinutes(-1)))
        // A time without an offset gives no info, just as null does.
        assertNull(deadlineInfo("2024-05-01T12:00:00", now))
        assertNull(deadlineInfo(null, now))

        // isExpired is strict: one second past is expired, but the exact deadline is not.
        // Unparsable or null input counts as not expired.
        assertTrue(isExpired(at(Duration.ofSeconds(-1)), now))
        assertFalse(isExpired(at(Duration.ZERO), now) || isExpired(at(Duration.ofHours(1)), now))
        assertFalse(isExpired("not a date", now) || isExpired(null, now))
        // arrivedOnTime allows arrival at the deadline itself but not a second later, and gives
        // null when there is no arrival time.
        assertEquals(true, arrivedOnTime(at(Duration.ZERO), at(Duration.ZERO)))
        assertEquals(false, arrivedOnTime(at(Duration.ofSeconds(1)), at(Duration.ZERO)))
        assertNull(arrivedOnTime(null, at(Duration.ZERO)))
    }

    @Test
    fun outcomeRunsOnlyTheMatchingBranch() {
        val seen = mutableListOf<String>()
        val failure: Outcome<Int> = Outcome.Failure("нет связи")
        // Each call returns the same Outcome, so the calls chain. On a Failure only onFailure
        // runs, with its message, and on a Success only onSuccess runs, so seen ends with exactly
        // two entries in order.
        assertEquals(failure, failure.onSuccess { seen += "success $it" }.onFailure { seen += it })
        Outcome.Success(3).onFailure { seen += it }.onSuccess { seen += "success $it" }
        assertEquals(listOf("нет связи", "success 3"), seen)
    }
}
