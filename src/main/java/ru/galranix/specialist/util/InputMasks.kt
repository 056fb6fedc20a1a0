/*
 * Turns raw text-field input into masked display text for phone, date, month-year, time, decimal
 * and department-code fields, and checks or converts masked text back into plain values. Each
 * field method keeps only digits, caps their count, inserts separators by digit position, then
 * passes the text to atEnd so the cursor sits after the last character. The validators and
 * converters keep no state and do not depend on each other.
 */
package ru.galranix.specialist.util

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import java.math.BigDecimal
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle

/**
 * Визуальные маски: пользовательский ввод с автоформатированием и парсинг в значение.
 */
object InputMasks {

    /**
     * STRICT resolving with the "uuuu" year rejects impossible dates such as 31.02.2024 instead of
     * clamping them to the end of the month.
     */
    private val RU_DATE = DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT)

    /* --- телефон +7 (XXX) XXX-XX-XX --- */

    /** Достаёт до 10 цифр основного номера из любого ввода (в т.ч. с +7/8). */
    fun phoneDigits(raw: String): String {
        var d = raw.trimStart()
        // The "+7" prefix is cut before filtering so its 7 is not counted as a number digit.
        val plus7 = d.startsWith("+7")
        d = if (plus7) d.drop(2) else d
        d = d.filter { it.isDigit() }
        // Without a plus, a leading 7 or 8 is dropped as the country prefix: "8 (912) 345-67-89"
        // gives "89123456789" and then "9123456789".
        if (!plus7 && d.isNotEmpty() && (d[0] == '7' || d[0] == '8')) d = d.drop(1)
        // Digits beyond ten are discarded, so extra typing past a full number changes nothing.
        return d.take(10)
    }

    /**
     * Separators go before the digits at indexes 3, 6 and 8, so partial input grows step by step:
     * "912" gives "+7 (912" and "9123456789" gives "+7 (912) 345-67-89". Empty digits give an
     * empty string rather than a bare prefix.
     */
    fun formatPhone(digits: String): String = buildString {
        if (digits.isEmpty()) return@buildString
        append("+7 (")
        digits.forEachIndexed { i, c ->
            when (i) {
                3 -> append(") ")
                6, 8 -> append('-')
            }
            append(c)
        }
    }

    /**
     * The field re-parses its own formatted text on each keystroke, and phoneDigits strips the
     * "+7" again, so the prefix digit is never duplicated.
     */
    fun phoneField(raw: String): TextFieldValue = atEnd(formatPhone(phoneDigits(raw)))

    /* --- дата ДД.ММ.ГГГГ --- */

    fun dateField(raw: String): TextFieldValue {
        val d = raw.filter { it.isDigit() }.take(8)
        val s = buildString {
            // A dot goes before the third and fifth digits: "01022024" gives "01.02.2024".
            d.forEachIndexed { i, c ->
                if (i == 2 || i == 4) append('.')
                append(c)
            }
        }
        return atEnd(s)
    }

    /** Дата dd.MM.yyyy → ISO yyyy-MM-dd; null при невалидной дате, дате до 1900 г. или (при notAfterToday) будущей дате. */
    fun ruDateToIso(text: String, notAfterToday: Boolean = true): String? {
        // A wrong format or an impossible date makes parse throw, and runCatching turns that into
        // null.
        val d = runCatching { LocalDate.parse(text.trim(), RU_DATE) }.getOrNull() ?: return null
        if (d.year < 1900) return null
        if (notAfterToday && d.isAfter(LocalDate.now())) return null
        // The 2100 upper bound applies only when future dates are allowed.
        if (!notAfterToday && d.year > 2100) return null
        // LocalDate.toString gives the ISO yyyy-MM-dd form.
        return d.toString()
    }

    /** dd.MM.yyyy → yyyy-MM-dd перестановкой частей, без проверки диапазонов; иначе строка как есть. */
    fun unmaskDateDdmmyyyy(text: String): String {
        val p = text.trim().split(".")
        // No digits or ranges are checked: "1.2.3" gives "3-2-1".
        return if (p.size == 3) "${p[2]}-${p[1]}-${p[0]}" else text
    }

    /** ISO yyyy-MM-dd → dd.MM.yyyy для отображения. */
    fun isoToRuDate(value: String): String {
        // take(10) drops any time part, so "2024-02-01T10:00" gives "01.02.2024".
        val p = value.take(10).split("-")
        return if (p.size == 3 && p[0].length == 4) "${p[2]}.${p[1]}.${p[0]}" else value
    }

    /* --- месяц-год ММ.ГГГГ --- */

    fun monthYearField(raw: String): TextFieldValue {
        val d = raw.filter { it.isDigit() }.take(6)
        // "032024" gives "03.2024".
        val s = if (d.length > 2) "${d.take(2)}.${d.drop(2)}" else d
        return atEnd(s)
    }

    fun isMonthYear(text: String): Boolean {
        val m = Regex("""^(\d{2})\.(\d{4})$""").find(text.trim()) ?: return false
        val mm = m.groupValues[1].toInt(); val yy = m.groupValues[2].toInt()
        return mm in 1..12 && yy in 1900..2100
    }

    /* --- время ЧЧ:ММ --- */

    fun timeField(raw: String): TextFieldValue {
        val d = raw.filter { it.isDigit() }.take(4)
        // "0930" gives "09:30".
        val s = if (d.length > 2) "${d.take(2)}:${d.drop(2)}" else d
        return atEnd(s)
    }

    fun isTime(text: String): Boolean {
        // The seconds group is optional; when it is absent, groupValues[3] is empty and seconds
        // count as 0.
        val m = Regex("""^(\d{2}):(\d{2})(?::(\d{2}))?$""").find(text.trim()) ?: return false
        val h = m.groupValues[1].toInt(); val mi = m.groupValues[2].toInt()
        val s = m.groupValues[3].takeIf { it.isNotEmpty() }?.toInt() ?: 0
        return h in 0..23 && mi in 0..59 && s in 0..59
    }

    /* --- числа --- */

    /** Фильтр: цифры + один десятичный разделитель (точка/запятая), опц. минус. */
    fun decimalText(raw: String, allowNegative: Boolean = false): String {
        var s = raw.trim()
        // The minus is detected before filtering removes it, and only when it is the first
        // character after trimming; it is then added back in front.
        val neg = allowNegative && s.startsWith("-")
        s = s.replace(',', '.')
        s = s.filterIndexed { _, c -> c.isDigit() || c == '.' }
        val firstDot = s.indexOf('.')
        // Only the first dot is kept: "1,2.3" becomes "1.2.3" and then "1.23".
        if (firstDot != -1) s = s.substring(0, firstDot + 1) + s.substring(firstDot + 1).replace(".", "")
        return if (neg) "-$s" else s
    }

    fun parseDecimal(text: String): Double? = text.trim().replace(',', '.').toDoubleOrNull()

    /**
     * The 1e15 bound keeps toLong exact. Building BigDecimal from v.toString() uses the short
     * decimal form, so 0.1 gives "0.1" and not its long binary expansion.
     */
    fun decimalToText(v: Double?): String = when {
        v == null -> ""
        // целые — без ".0"; дробные — без хвостовых нулей (26.0 → "26", 26.5 → "26.5").
        v % 1.0 == 0.0 && kotlin.math.abs(v) < 1e15 -> v.toLong().toString()
        else -> BigDecimal(v.toString()).stripTrailingZeros().toPlainString()
    }

    /* --- код подразделения NNN-NNN --- */

    fun deptCodeField(raw: String): TextFieldValue {
        val d = raw.filter { it.isDigit() }.take(6)
        // "123456" gives "123-456".
        return atEnd(if (d.length > 3) "${d.take(3)}-${d.drop(3)}" else d)
    }

    /* --- универсальные ввод-фильтры --- */

    fun digitsField(raw: String, max: Int): TextFieldValue = atEnd(raw.filter { it.isDigit() }.take(max))

    /**
     * The value is rebuilt on every change, so the selection is reset to the end and further
     * typing appends.
     */
    private fun atEnd(s: String) = TextFieldValue(s, TextRange(s.length))
}
