package ru.galranix.specialist.util

/** Исход действия: успех с данными или ошибка с сообщением. */
sealed interface Outcome<out T> {
    /**
     * Success has data; Failure has only a user-facing message.
     */
    data class Success<T>(val data: T) : Outcome<T>
    data class Failure(val message: String) : Outcome<Nothing>
}
