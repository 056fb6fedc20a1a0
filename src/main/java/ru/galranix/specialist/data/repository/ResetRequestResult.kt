package ru.galranix.specialist.data.repository

/**
 * Исход запроса письма для сброса пароля: письмо ушло, почта не найдена (404) или другая ошибка.
 */
sealed interface ResetRequestResult {
    data object Sent : ResetRequestResult
    data class NotFound(val message: String) : ResetRequestResult
    data class Failure(val message: String) : ResetRequestResult
}
