package ru.galranix.specialist.ui.act

import ru.galranix.specialist.data.remote.dto.ActPartDto
import ru.galranix.specialist.util.InputMasks

/** ISO-дата → дата в русском формате. */
private fun isoToRu(iso: String?): String = InputMasks.isoToRuDate(iso)

/** Дата в русском формате → ISO-дата. */
private fun ruToIso(v: String?): String? = InputMasks.ruDateToIso(v, false)

/**
 * Человекочитаемая подпись для пути поля. null — для неизвестного поля.
 */
private fun actFieldLabel(path: String, parts: List<ActPartDto>): String? {
    // A path is dot-separated: field name, then for list fields an index and a subfield, e.g.
    // "parts.2.norm" or "commission.0.fullName".
    val p = path.split('.')
    return when (p[0]) {
        "actNumber" -> "№ акта"
        "actDate" -> "Дата акта"
        "station" -> "Станция"
        "wagonType" -> "Тип вагона"
        "conclusion" -> "Заключение"
        "parts" -> {
            // A missing or non-numeric index becomes -1, which getOrNull turns into null, so the
            // label falls back to plain "Позиция".
            val part = parts.getOrNull(p.getOrNull(1)?.toIntOrNull() ?: -1)
            val kind = when (p.getOrNull(2)) {
                "serviceable" -> " — рем."
                "norm" -> " — норм."
                "replace" -> " — зам."
                else -> ""
            }
            val position = part?.n?.let { "Позиция $it" } ?: "Позиция"
            "$position$kind"
        }
        "commission" -> {
            // Indexes are zero-based; the label shows them one-based, so "commission.0" reads
            // "Член комиссии 1".
            val num = p.getOrNull(1)?.toIntOrNull()?.let { " ${it + 1}" } ?: ""
            val field = when (p.getOrNull(2)) {
                "position" -> " — должность"
                "organization" -> " — организация"
                "fullName" -> " — ФИО"
                else -> ""
            }
            "Член комиссии$num$field"
        }
        else -> null
    }
}
