/*
 * Keeps this device's FCM token registered with the backend for the signed-in session. Each public
 * entry point checks that a default FirebaseApp exists, then fetches the token under a timeout.
 * Registration also requires a non-blank access token from TokenStore. Failures of the token fetch
 * and of the backend calls are logged and swallowed rather than thrown.
 */
package ru.galranix.specialist.data.push

import android.util.Log

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.tasks.await

import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.DeviceTokenDto

/** Синхронизация FCM-токена с бэкендом.
 *
 *  Если Firebase не инициализирован (нет `google-services.json`) — `registerCurrentToken()`
 *  и `unregisterCurrentToken()` выходят тихо через `firebaseReady()`.
 */
@Singleton
class PushTokenManager @Inject constructor(
    private val api: ApiService,
    private val tokenStore: TokenStore,
) {

    /**
     * FirebaseApp.getInstance() throws when no default app has been initialized, and runCatching
     * turns that into false.
     */
    private fun firebaseReady(): Boolean = runCatching { FirebaseApp.getInstance() }.isSuccess

    /** Получить текущий FCM-токен и зарегистрировать на бэкенде. */
    suspend fun registerCurrentToken() {
        if (!firebaseReady()) {
            Log.i(TAG, "skip: Firebase не инициализирован (нет google-services.json)")
            return
        }
        val session = tokenStore.accessToken()
        if (session.isNullOrBlank()) {
            Log.i(TAG, "skip: нет сессии")
            return
        }
        // A null here covers a timeout, a failed fetch or a blank token, and in each case nothing
        // is sent to the backend.
        val token = fcmToken() ?: return
        Log.i(TAG, "FCM token получен, регистрируем на бэкенде")
        registerToken(token)
    }

    /** Зарегистрировать конкретный токен (используется и при onNewToken). */
    suspend fun registerToken(token: String) {
        // The session is checked again here because onNewToken calls this method directly, without
        // going through registerCurrentToken.
        if (tokenStore.accessToken().isNullOrBlank()) return
        runCatching {
            api.registerDevice(DeviceTokenDto(token = token))
        }.onFailure { Log.w(TAG, "registerDevice failed: ${it.message}") }
    }

    /** Удалить текущий токен с бэкенда. */
    suspend fun unregisterCurrentToken() {
        if (!firebaseReady()) return
        val token = fcmToken() ?: return
        runCatching {
            api.unregisterDevice(DeviceTokenDto(token = token))
        }.onFailure { Log.w(TAG, "unregisterDevice failed: ${it.message}") }
    }

    /**
     * Returns null when Firebase gives no answer within FCM_TIMEOUT_MS (3000 ms, logged as "3 с"),
     * when the task throws, or when the token is blank.
     */
    private suspend fun fcmToken(): String? = runCatching {
        // withTimeoutOrNull, чтобы не висеть бесконечно, если Firebase не отвечает.
        withTimeoutOrNull(FCM_TIMEOUT_MS) {
            FirebaseMessaging.getInstance().token.await()
        }
            .also { if (it == null) Log.w(TAG, "FCM token: нет ответа за ${FCM_TIMEOUT_MS/1000} с") }
    }.onFailure { Log.w(TAG, "FCM token failed: ${it.message}") }.getOrNull()?.takeIf { it.isNotBlank() }

    private companion object {
        const val TAG = "PushTokenManager"
        const val FCM_TIMEOUT_MS = 3_000L
    }
}
