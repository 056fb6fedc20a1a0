package ru.galranix.specialist.ui.vu25

import ru.galranix.specialist.util.InputMasks

/** Локальный ключ строки повреждения. */
fun newDamageId(): String {
    // Base-36 millisecond time plus three random base-36 characters, so ids made in the same
    // millisecond still usually differ; the "dm" prefix is fixed.
    val t = System.currentTimeMillis().toString(36)
    val r = (1..3).map { "0123456789abcdefghijklmnopqrstuvwxyz".random() }.joinToString("")
    return "dm$t$r"
}

/** Де-маскировка введённой даты в ISO-строку через [InputMasks.ruDateToIso]. */
fun parseRuDateIso(input: String) = InputMasks.ruDateToIso(input, false)

/** ISO-дата в формат ввода на экране. */
fun isoToRuDate(iso: String) = InputMasks.isoToRuDate(iso)

/** Человеческая подпись поля для подсказки «Не заполнено» (ключ поля ВУ-25). */
fun vu25FieldLabel(path: String): String? {
    // "vu25." is optional; a path like "vu25.damages.0.qty" splits into ["damages", "0", "qty"].
    val parts = path.removePrefix("vu25.").split('.')
    // A known form field key wins over the damage and subject labels below.
    VU25_ALL_FIELDS.firstOrNull { it.key == parts[0] }?.let { return it.label }
    // Damage index is zero-based in the path and shown one-based, e.g. "damages.0.item" gives
    // "Повреждение 1 — наименование".
    return when (parts[0]) {
        "damages" -> "Повреждение" +
            (parts.getOrNull(1)?.toIntOrNull()?.let { " ${it + 1}" } ?: "") +
            when (parts.getOrNull(2)) {
                "qty" -> " — кол-во"
                "item" -> " — наименование"
                "partCost" -> " — стоимость"
                else -> ""
            }
        "wagonSubjectToKind" -> "Вагон подлежит"
        else -> null
    }
}
