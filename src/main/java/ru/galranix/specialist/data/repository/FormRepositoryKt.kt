package ru.galranix.specialist.data.repository

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.IOException

import ru.galranix.specialist.data.local.FormDraftEntity
import ru.galranix.specialist.data.remote.toUserMessage

/**
 * Текст ошибки загрузки бланка: при отсутствии связи — подсказка открыть заявку онлайн,
 * иначе — сообщение об ошибке для пользователя.
 */
internal fun loadErrorText(e: Exception, what: String): String =
    if (e is IOException) {
        "Нет связи, а $what ещё не загружался на этот телефон. Откройте заявку один раз при " +
            "связи — бланки сохранятся для работы без интернета."
    } else {
        "Не удалось загрузить $what: ${e.toUserMessage()}"
    }

/**
 * Накладывает локальный черновик поверх тела формы: для `investigation` — в `data.investigation`,
 * для `act` и `vu25` — в объект `act` записи `data[]` с вагоном `draft.wagon`. Ключи черновика
 * перезаписывают одноимённые ключи тела; нечитаемый черновик игнорируется.
 */
internal fun JsonObject.overlayDraft(draft: FormDraftEntity) {
    // A body that does not parse, or that is not a JSON object, leaves root unchanged.
    val body = runCatching { JsonParser.parseString(draft.body).asJsonObject }.getOrNull() ?: return
    when (draft.kind) {
        "investigation" -> {
            val investigation = objOrCreate("data").objOrCreate("investigation")
            body.entrySet().forEach { (key, value) -> investigation.add(key, value) }
        }
        "act", "vu25" -> {
            // If `data` is missing or is not an array, the act draft is dropped without notice.
            val data = get("data")?.takeIf { it.isJsonArray }?.asJsonArray ?: return
            // Only the first entry whose wagon matches gets the draft. Entries that are not
            // objects are skipped.
            val act = data.asSequence()
                .mapNotNull { it.asJsonObjectOrNull() }
                .firstOrNull { it.wagonOf() == draft.wagon }
                ?.objOrCreate("act")
                ?: return
            body.entrySet().forEach { (key, value) -> act.add(key, value) }
        }
        else -> return
    }
}

/**
 * Заменяет записи `data[]` с вагоном `wagon` на объект `data` из ответа сервера.
 * Возвращает true, если хотя бы одна запись была заменена.
 */
internal fun JsonObject.replaceWagonItem(wagon: String, response: JsonObject): Boolean {
    val item = response.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: return false
    val items = get("data")?.takeIf { it.isJsonArray }?.asJsonArray ?: return false
    var replaced = false
    val next = JsonArray()
    for (element in items) {
        // Every matching entry is replaced by the same response object, so two entries for one
        // wagon would share it. Order and non-matching entries stay as they were.
        val keep = element.asJsonObjectOrNull()?.wagonOf() == wagon
        if (keep) replaced = true
        next.add(if (keep) item else element)
    }
    // `data` is reassigned even when nothing matched. It then holds the same elements in a new
    // array.
    add("data", next)
    return replaced
}

private fun JsonObject.wagonOf(): String? {
    val request = get("request")?.asJsonObjectOrNull() ?: return null
    // A `wagonNumber` that is an object or array counts as missing. A numeric value is read as a
    // string, so 123 becomes "123".
    return request.get("wagonNumber")?.takeIf { it.isJsonPrimitive }?.asString
}

private fun JsonElement.asJsonObjectOrNull() = if (isJsonObject) asJsonObject else null

/**
 * If the key holds a non-object, such as a string, it is overwritten with an empty object.
 */
private fun JsonObject.objOrCreate(key: String): JsonObject =
    get(key)?.asJsonObjectOrNull() ?: JsonObject().also { add(key, it) }
