package ru.galranix.specialist.data.auth

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Обёртка над AndroidX Credential Manager для сохранения и автоподстановки
 * логина/пароля.
 *
 *   1. [offerSave] ставит пару email/пароль в _pendingSave.
 *   2. [save] сохраняет пару, [pick] поднимает пикер сохранённых паролей.
 *
 * Ошибки в [save]/[pick] (нет Google Play Services, нет сохранённого пароля,
 * отмена диалога) только логируются; отмена корутины пробрасывается.
 * [pick] возвращает null, если сохранённого пароля нет.
 */
@Singleton
class PasswordVault @Inject constructor() {

    /**
     * Holds at most one pending pair; a newer offer replaces the older one.
     */
    private val _pendingSave = MutableStateFlow<SavedLogin?>(null)

    /** Пара последнего успешно введённого логина, ожидающая показа диалога на сохранение. */
    val pendingSave: StateFlow<SavedLogin?> = _pendingSave.asStateFlow()

    /** Помечает текущую пару к сохранению, если email и пароль не пустые. */
    fun offerSave(email: String, password: String) {
        // Blank input is ignored, so an earlier pending pair stays in place.
        if (email.isNotBlank() && password.isNotBlank()) {
            // Only the email is trimmed; the password is stored exactly as typed.
            _pendingSave.value = SavedLogin(email.trim(), password)
        }
    }

    /** Возвращает и сбрасывает [pendingSave]. */
    fun takePendingSave(): SavedLogin? {
        // Read-then-clear gives each pending pair to a single caller, so the save dialog is not
        // shown twice for it.
        val value = _pendingSave.value
        _pendingSave.value = null
        return value
    }

    /** Сохраняет пару через Credential Manager; ошибки только логируются. */
    suspend fun save(activity: Activity, login: SavedLogin) {
        try {
            val credentialManager = CredentialManager.create(activity)
            credentialManager.createCredential(
                activity,
                CreatePasswordRequest(id = login.email, password = login.password),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Не критичная ошибка: без сохранённого пароля не будет только автоподстановки.
            Log.i(TAG, "пароль не сохранён: ${e.javaClass.simpleName}")
        }
    }

    /** Поднимает нативный пикер сохранённых паролей; null, если выбора нет или произошла ошибка. */
    suspend fun pick(activity: Activity): SavedLogin? {
        return try {
            val credentialManager = CredentialManager.create(activity)
            val result = credentialManager.getCredential(
                activity,
                GetCredentialRequest(listOf(GetPasswordOption())),
            )
            (result.credential as? PasswordCredential)?.let {
                SavedLogin(email = it.id, password = it.password)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.i(TAG, "сохранённого пароля нет: ${e.javaClass.simpleName}")
            null
        }
    }

    private companion object {
        const val TAG = "PasswordVault"
    }
}

/** Activity, на которой построен [context] (через цепочку ContextWrapper); null, если её нет. */
fun findActivity(context: Context): Activity? {
    var c: Context? = context
    while (c is ContextWrapper) {
        if (c is Activity) return c
        c = c.baseContext
    }
    return null
}
