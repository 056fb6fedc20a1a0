/*
 * Turns failures from network calls into Russian text for the user. toUserMessage gives a short
 * message built from an HTTP body's error field, a connection failure or the exception message.
 * toFormErrorMessage reads the error body once and passes the code and body to formErrorText.
 * formErrorText prefers the first validation detail, translated by russianCheckMessage, then a
 * Cyrillic server message, then the fallback with the status code.
 */
package ru.galranix.specialist.data.remote

import com.google.gson.Gson
import java.io.IOException
import retrofit2.HttpException
import ru.galranix.specialist.data.remote.dto.ErrorDto
import ru.galranix.specialist.data.remote.dto.FieldErrorDto
import ru.galranix.specialist.data.remote.dto.ValidationErrorDto

/**
 * One Gson instance is shared by every parse in these functions.
 */
private val gson = Gson()

/**
 * Из ошибки Retrofit/IO достаёт сообщение для показа пользователю.
 * Для HTTP-ошибки берёт поле error из тела ответа, если оно есть.
 */
fun Throwable.toUserMessage(): String = when (this) {
    is HttpException -> {
        // An absent body, non-JSON text or an empty error field all fall through to the status
        // text, e.g. "Ошибка сервера (404)".
        val raw = response()?.errorBody()?.string()
        runCatching { gson.fromJson(raw, ErrorDto::class.java)?.error }.getOrNull()
            ?: "Ошибка сервера (${code()})"
    }
    is IOException -> "Нет связи с сервером"
    else -> message ?: "Неизвестная ошибка"
}

/**
 * Разбирает ошибку валидации формы и сводит к ОДНОМУ понятному сообщению.
 * fieldLabel (опц.) переводит имя поля в русскую подпись.
 */
fun Throwable.toFormErrorMessage(
    fallback: String,
    fieldLabel: (String) -> String? = { null }
): String {
    if (this !is HttpException) {
        return if (this is IOException) {
            "Нет связи с сервером — данные не сохранены, повторите позже"
        } else {
            fallback
        }
    }
    val code = code()
    val body: String? =
        try { response()?.errorBody()?.string() } catch (_: Throwable) { null }
    return formErrorText(code, body, fallback, fieldLabel)
}

/** Чистая часть — работает с кодом и сырым телом ответа, без HttpException. */
fun formErrorText(
    code: Int,
    body: String?,
    fallback: String,
    fieldLabel: (String) -> String? = { null }
): String {
    val parsed = body?.let {
        runCatching { gson.fromJson(it, ValidationErrorDto::class.java) }.getOrNull()
    }
    // Details with blank messages are dropped, so only issues that can be shown are counted and
    // the first is spelled out.
    val issues = parsed?.details.orEmpty().filter { !it.message.isNullOrBlank() }
    val first = issues.firstOrNull()
    if (first != null) {
        val message = russianCheckMessage(first.message.orEmpty())
        val field = first.field?.takeUnless { it.isBlank() }
        // If fieldLabel returns null for the field, the generic "Проверьте заполнение" form is
        // used.
        val what = field?.let(fieldLabel)
        // For example, three issues add " (и ещё 2)".
        val more = if (issues.size > 1) " (и ещё ${issues.size - 1})" else ""
        return if (what != null) {
            "Проверьте поле «$what»: $message$more"
        } else {
            "Проверьте заполнение: $message$more"
        }
    }
    val serverMsg = parsed?.error
    // Server text counts only if it has at least one Cyrillic letter, so English server text falls
    // through to the fallback.
    if (!serverMsg.isNullOrBlank() && serverMsg.any { isCyrillic(it) }) return serverMsg
    // For example, code 503 with fallback "X" gives "X: ошибка сервера (503)", and 422 gives "X
    // (422)".
    if (code >= 500) return "$fallback: ошибка сервера ($code)"
    return "$fallback ($code)"
}

/** Частые сообщения валидации → простой русский; текст с кириллицей возвращается как есть. */
fun russianCheckMessage(message: String): String {
    val m = message.trim()
    if (m.any { isCyrillic(it) }) return m
    return when {
        // This is an exact match, so "Invalid date" or "Invalid enum value" is not caught here and
        // reaches the prefix checks below.
        m.equals("Invalid", ignoreCase = true) -> "неверный формат"
        m.equals("Required", ignoreCase = true) -> "обязательное поле"
        m.startsWith("Expected number") -> "нужно число"
        m.startsWith("Expected string") -> "нужен текст"
        m.startsWith("Expected boolean") -> "нужно «да» или «нет»"
        m.startsWith("Expected array") || m.startsWith("Expected object") -> "неверная структура данных"
        m.startsWith("Invalid enum value") -> "значение не из перечня"
        m.startsWith("Invalid date") -> "неверная дата"
        // For example, "String must contain at most 50 character(s)" becomes "не длиннее 50
        // знаков". Without a number, the generic text is used.
        m.startsWith("String must contain at most") -> Regex("at most (\\d+)").find(m)
            ?.groupValues?.get(1)?.let { "не длиннее $it знаков" } ?: "слишком длинное значение"
        m.startsWith("String must contain at least") -> Regex("at least (\\d+)").find(m)
            ?.groupValues?.get(1)?.let { "не короче $it знаков" } ?: "слишком короткое значение"
        m.startsWith("Number must be greater") -> "слишком маленькое число"
        m.startsWith("Number must be less") -> "слишком большое число"
        else -> "неверное значение"
    }
}

/**
 * The range 'А'..'я' does not include ё and Ё, so they are tested separately.
 */
private fun isCyrillic(c: Char): Boolean = c in 'А'..'я' || c == 'ё' || c == 'Ё'
