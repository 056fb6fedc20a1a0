package ru.galranix.specialist.ui.vu25

import ru.galranix.specialist.data.remote.dto.Vu25DamageDto

/** Состояние экрана ВУ-25/ВУ-25А. */
data class Vu25State(
    val loading: Boolean = true,
    /** Номер заявки. */
    val request: String? = null,
    val wagon: String? = null,
    /** Все вагоны заявки (для выбора, когда их несколько). */
    val wagons: List<String> = emptyList(),
    /** Подсказка со списком отсутствующих полей заявки (может быть пустой). */
    val missing: List<String> = emptyList(),
    val stationName: String? = null,
    val loaded: Boolean = false,
    /** Значения формы, ключ — путь `Vu25Field.key`. */
    val fields: Map<String, String> = emptyMap(),
    val subjectKind: String? = null,
    /** Таблица повреждений. */
    val damages: List<Vu25DamageDto> = emptyList(),
    val error: String? = null,
    val saving: Boolean = false,
    /** Момент успешного сохранения. */
    val savedAt: Long? = null,
    /** Экран открыт с телефона. */
    val fromPhone: Boolean = false,
    /** Сохранено через телефонный путь. */
    val savedOnPhone: Boolean = false,
) {
    /** Отсутствующие поля ВУ-25 (для текущего вагона, если вагонов несколько). */
    val vu25Missing: List<String>
        get() = missing.mapNotNull { line ->
            val target = if (wagons.size > 1) line.removePrefix("вагон $wagon:").takeIf { it != line } else line
            // With several wagons, only lines prefixed "вагон $wagon:" count; others yield null
            // and are dropped. A single wagon uses every line. Only lines starting "ВУ-25" are
            // kept, with "ВУ-25:" and surrounding spaces removed, e.g. "вагон 123: ВУ-25: дата"
            // gives "дата".
            target?.trim()?.takeIf { it.startsWith("ВУ-25") }?.removePrefix("ВУ-25:")?.trim()
        }
}
