/*
 * Keeps one pending navigation target per kind as a StateFlow that starts at null. An open call
 * sets the value, collectors of the matching flow navigate on it, and the matching consume call
 * sets it back to null so the target is handled once. The six kinds are independent, so consuming
 * a chat target leaves a pending request or reset token in place. Only the latest value of each
 * kind is held, and nothing is queued.
 */
package ru.galranix.specialist.data.push

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Переходы из пушей и ссылок, ждущие навигации: MainActivity кладёт значение, AppNav переходит
 * и снимает его через consume*. Новое значение того же вида заменяет прежнее.
 */
@Singleton
class DeepLinkBus @Inject constructor() {

    /**
     * The mutable holders are private and exposed read-only through asStateFlow, so every change
     * goes through an open or consume method.
     */
    private val _pendingRequestId = MutableStateFlow<String?>(null)
    /** Заявка, карточку которой надо открыть. */
    val pendingRequestId: StateFlow<String?> = _pendingRequestId.asStateFlow()

    private val _pendingChatId = MutableStateFlow<String?>(null)
    /** Заявка, чат которой надо открыть. */
    val pendingChatId: StateFlow<String?> = _pendingChatId.asStateFlow()

    private val _pendingExpensesId = MutableStateFlow<String?>(null)
    /** Заявка, расходы которой надо открыть. */
    val pendingExpensesId: StateFlow<String?> = _pendingExpensesId.asStateFlow()

    private val _pendingThread = MutableStateFlow<String?>(null)
    /** Тред сообщений, который надо открыть. */
    val pendingThread: StateFlow<String?> = _pendingThread.asStateFlow()

    private val _pendingReferral = MutableStateFlow<String?>(null)
    /** Реферальный номер из ссылки приглашения. */
    val pendingReferral: StateFlow<String?> = _pendingReferral.asStateFlow()

    private val _pendingResetToken = MutableStateFlow<String?>(null)
    /** Токен из ссылки сброса пароля. */
    val pendingResetToken: StateFlow<String?> = _pendingResetToken.asStateFlow()

    /**
     * StateFlow skips a value equal to the current one. Calling open("42") while "42" is still
     * pending emits nothing new, but after consume the same id emits again.
     */
    fun open(requestId: String) { _pendingRequestId.value = requestId }
    fun openChat(requestId: String) { _pendingChatId.value = requestId }
    fun openExpenses(requestId: String) { _pendingExpensesId.value = requestId }
    fun openThread(thread: String) { _pendingThread.value = thread }
    fun openReferral(code: String) { _pendingReferral.value = code }
    fun openReset(token: String) { _pendingResetToken.value = token }

    /**
     * Sets null without checking what is pending, so a consume that runs after a newer open clears
     * that newer target as well.
     */
    fun consume() { _pendingRequestId.value = null }
    fun consumeChat() { _pendingChatId.value = null }
    fun consumeExpenses() { _pendingExpensesId.value = null }
    fun consumeThread() { _pendingThread.value = null }
    fun consumeReferral() { _pendingReferral.value = null }
    fun consumeReset() { _pendingResetToken.value = null }
}
