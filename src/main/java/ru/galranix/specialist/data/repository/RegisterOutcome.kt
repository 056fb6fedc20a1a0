package ru.galranix.specialist.data.repository

/**
 * Success carries no data; Failure always has a message, while fieldErrors may be empty.
 */
sealed interface RegisterOutcome {
    data object Success : RegisterOutcome
    /** message — причина ошибки; fieldErrors — ошибки по отдельным полям. */
    data class Failure(val message: String, val fieldErrors: Map<String, String> = emptyMap()) : RegisterOutcome
}
