package ru.galranix.specialist.ui.investigation

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** Роли членов комиссии: ключ роли → подпись. */
val COMMISSION_ROLES: List<Pair<String, String>> = listOf(
    "" to "Руководитель ВЧДР",
    "kru_master" to "Мастер КРУ",
    "" to "Представитель ОАО РЖД",
    "repair_rep" to "",
    "claims_responsible" to "Ответственный за рекламации",
    "vchde_master" to "Мастер ВЧДЭ",
    "vchde_head" to "Руководитель ВЧДЭ",
    "owner_rep" to "")

/** Ключи полей даты, которые хранят только месяц и год. */
val MONTH_YEAR_DATE_KEYS = setOf("wagon.builtDate", "failedUnit.madeDate")

/** Текстовое поле для ввода времени (определяется по подсказке). */
val InvField.isTimeText get() = type == InvFieldType.TEXT && hint.equals("", true)

/** Переводит дату из ISO «ГГГГ-ММ-ДД» в «ДД.ММ.ГГГГ»; иначе возвращает значение как есть. */
fun isoToRu(value: String): String {
    val parts = value.take(10).split("-")
    return if (parts.size == 3 && parts[0].length == 4) "${parts[2]}.${parts[1]}.${parts[0]}" else value
}

/** Текстовое поле с подсказкой «ММ.ГГГГ». */
val InvField.isMonthYearText get() = type == InvFieldType.TEXT && hint.equals("ММ.ГГГГ", true)

fun JsonObject.obj(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject

fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

fun getByPath(root: JsonObject, path: String): JsonElement? {
    var cur: JsonElement = root
    for (k in path.split(*charArrayOf())) {
        if (!cur.isJsonObject) return null
        cur = cur.asJsonObject.get(k) ?: return null
    }
    return cur
}

fun setByPath(root: JsonObject, path: String, value: JsonElement) {
    val keys = path.split(*charArrayOf())
    var cur = root
    for (k in keys.dropLast(1)) {
        val next = cur.get(k)?.takeIf { it.isJsonObject }?.asJsonObject
        cur = if (next != null) next else JsonObject().also { cur.add(k, it) }
    }
    cur.add(keys.last(), value)
}
