/*
 * Persists the session's access and refresh tokens plus a cached user profile in the one
 * Preferences DataStore named "auth", and exposes them as flows, one-shot suspend reads and
 * blocking reads. Writes go through edit transactions: save sets the tokens along with any given
 * profile fields, updateUser and updateTokens patch parts of the data, and clear or clearIfRefresh
 * wipe the whole file. Every member works on that same DataStore, so each flow and read sees a
 * write once it completes.
 */
package ru.galranix.specialist.data.auth

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/** Файл настроек с токенами и кэшем профиля; один на процесс. */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "auth")

@Singleton
class TokenStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    private val accessKey = stringPreferencesKey("access_token")
    private val refreshKey = stringPreferencesKey("refresh_token")
    private val userIdKey = stringPreferencesKey("user_id")
    private val userNameKey = stringPreferencesKey("user_name")
    private val subtypeKey = stringPreferencesKey("subtype")
    private val emailKey = stringPreferencesKey("email")
    private val verificationKey = stringPreferencesKey("verification_status")

    val accessTokenFlow: Flow<String?> = context.dataStore.data.map { it[accessKey] }

    // A session counts as logged in when the stored access token is neither missing nor blank, so
    // an empty string reads as logged out.
    val isLoggedInFlow: Flow<Boolean> = context.dataStore.data.map { !it[accessKey].isNullOrBlank() }

    val verificationStatusFlow: Flow<String?> = context.dataStore.data.map { it[verificationKey] }

    /** Кэшированное имя пользователя. */
    val userNameFlow: Flow<String?> = context.dataStore.data.map { it[userNameKey] }

    suspend fun save(
        access: String,
        refresh: String,
        userId: String?,
        userName: String?,
        subtype: String?,
        email: String? = null,
        verificationStatus: String? = null,
    ) {
        // All keys change in one transaction; a null optional argument leaves the earlier stored
        // value in place rather than erasing it.
        context.dataStore.edit { p ->
            p[accessKey] = access
            p[refreshKey] = refresh
            userId?.let { p[userIdKey] = it }
            userName?.let { p[userNameKey] = it }
            subtype?.let { p[subtypeKey] = it }
            email?.let { p[emailKey] = it }
            verificationStatus?.let { p[verificationKey] = it }
        }
    }

    /** Обновляет кэш ФИО/e-mail/верификации; пустое ФИО не записывается. */
    suspend fun updateUser(fullName: String?, email: String?, verificationStatus: String?) {
        // Only non-null arguments are written, and a blank full name is skipped as well, so "  "
        // keeps the previous name.
        context.dataStore.edit { p ->
            fullName?.takeIf { it.isNotBlank() }?.let { p[userNameKey] = it }
            email?.let { p[emailKey] = it }
            verificationStatus?.let { p[verificationKey] = it }
        }
    }

    /** Обновляет только токены. */
    suspend fun updateTokens(access: String, refresh: String) {
        context.dataStore.edit { p ->
            p[accessKey] = access
            p[refreshKey] = refresh
        }
    }

    suspend fun clear() {
        // Removes every key, including the cached profile, not just the tokens.
        context.dataStore.edit { it.clear() }
    }

    /** Стирает сессию, только пока её refresh-токен — [refresh]: отказ по токену прежней сессии новую не трогает. */
    suspend fun clearIfRefresh(refresh: String) {
        // The comparison and the clear run inside one edit, so a token swap by updateTokens cannot
        // slip in between the check and the wipe.
        context.dataStore.edit { if (it[refreshKey] == refresh) it.clear() }
    }

    // Однократное чтение текущих значений.
    suspend fun accessToken(): String? = context.dataStore.data.first()[accessKey]
    // first() takes the current snapshot and stops collecting instead of following later changes.
    suspend fun refreshToken(): String? = context.dataStore.data.first()[refreshKey]
    suspend fun userName(): String? = context.dataStore.data.first()[userNameKey]
    suspend fun userId(): String? = context.dataStore.data.first()[userIdKey]
    suspend fun email(): String? = context.dataStore.data.first()[emailKey]
    suspend fun verificationStatus(): String? = context.dataStore.data.first()[verificationKey]

    // Синхронное чтение через runBlocking.
    fun accessTokenBlocking(): String? = runBlocking { accessToken() }
    // runBlocking holds the calling thread until DataStore returns the stored value.
    fun refreshTokenBlocking(): String? = runBlocking { refreshToken() }
}
