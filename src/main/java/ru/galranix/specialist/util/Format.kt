package ru.galranix.specialist.util

import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

private val OUT = DateTimeFormatter.ofPattern("dd.MM.yyyy, HH:mm", Locale("ru"))

/** Форматирование даты-времени: строка со смещением переводится в локальный пояс,
 *  без смещения — берётся как есть; нераспознанная строка возвращается без изменений. */
fun formatDateTime(iso: String?): String {
    if (iso.isNullOrBlank()) return "—"
    return try {
        OffsetDateTime.parse(iso).atZoneSameInstant(ZoneId.systemDefault()).format(OUT)
    } catch (e: Exception) {
        try {
            LocalDateTime.parse(iso).format(OUT)
        } catch (e: Exception) {
            iso
        }
    }
}

/** «12 500 ₽». */
fun formatRub(value: Double): String =
    "%,d\u00a0₽".format(Locale("ru"), Math.round(value)).replace(',', '\u00a0')

/**
 * Сумма с копейками: «278,60 ₽»; без копеек — «55 980 ₽».
 */
fun formatRubKop(value: Double): String {
    // Rounds to whole kopecks first, so 278.599 becomes 27860 and prints "278,60".
    val kop = Math.round(value * 100)
    val rub = "%,d".format(Locale("ru"), kop / 100).replace(',', ' ')
    // The absolute value keeps the minus sign only in the rouble part for negative sums.
    val frac = Math.abs(kop % 100)
    return if (frac == 0.toLong()) "$rub\u00a0₽" else "$rub,%02d\u00a0₽".format(frac)
}

/**
 * Текст для блока расхода: подтверждённая сумма и сумма, ждущая подтверждения;
 * null, если обеих нет.
 */
fun expenseTotalsText(confirmed: Double, pending: Double): String? = when {
    confirmed > 0 && pending > 0 -> "Подтверждено ${formatRubKop(confirmed)}, ждёт ${formatRubKop(pending)}"
    confirmed > 0 -> "Подтверждено ${formatRubKop(confirmed)}"
    pending > 0 -> "Ждёт подтверждения ${formatRubKop(pending)}"
    else -> null
}

/**
 * «Прибыть до …» + оставшееся время. Возвращает null, если дедлайна нет
 * или он не распознан.
 */
fun deadlineInfo(iso: String?, now: Instant = Instant.now()): DeadlineInfo? {
    // Only strings with an offset are accepted; a local time without a zone gives null, even
    // though formatDateTime would show it.
    val deadline = runCatching { OffsetDateTime.parse(iso ?: return null).toInstant() }
        .getOrNull() ?: return null
    val d = Duration.between(now, deadline)
    val base = "Прибыть до " + formatDateTime(iso)
    if (d.isNegative) return DeadlineInfo("$base · просрочено", 2, "просрочено")
    val days = d.toDays()
    // The remainders keep each unit below the one above it: 1 day 3 h 20 min gives "1 д 3 ч".
    val hours = d.toHours() % 24
    val minutes = d.toMinutes() % 60
    val rem = when {
        days > 0 -> "$days д $hours ч"
        hours > 0 -> "$hours ч $minutes мин"
        else -> "$minutes мин"
    }
    val urgency = when {
        // Thresholds use the whole duration, not the remainders: 90 minutes is urgency 2, 5 hours
        // is 1, 6 hours is 0.
        d.toMinutes() < 120 -> 2   // меньше 2 часов — срочно
        d.toHours() < 6 -> 1
        else -> 0
    }
    return DeadlineInfo("$base · осталось $rem", urgency, "осталось $rem")
}

/**
 * Успел ли к сроку: [startedIso] сравнивается с [deadlineIso].
 * true — в срок или раньше, false — позже срока, null — одного из времён нет
 * или оно не распознано.
 */
fun arrivedOnTime(startedIso: String?, deadlineIso: String?): Boolean? {
    val started = runCatching { OffsetDateTime.parse(startedIso ?: return null).toInstant() }
        .getOrNull() ?: return null
    val deadline = runCatching { OffsetDateTime.parse(deadlineIso ?: return null).toInstant() }
        .getOrNull() ?: return null
    // An arrival exactly at the deadline counts as on time.
    return !started.isAfter(deadline)   // started <= deadline → успел к сроку
}

/** Просрочен ли дедлайн [iso] относительно [now]. */
fun isExpired(iso: String?, now: Instant = Instant.now()): Boolean = try {
    val t = OffsetDateTime.parse(iso ?: return false).toInstant()
    t.isBefore(now)
} catch (e: Throwable) {
    // An unreadable or missing deadline is treated as not expired.
    false
}
