package ru.galranix.specialist.data.remote

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.HttpException
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.remote.dto.RefreshRequestDto

/**
 * На ответ 401 обновляет пару токенов через [RefreshApi] и повторяет запрос с новым Bearer.
 * Сервер отверг refresh-токен (4xx) — сессия окончена: токены стираются (если это всё ещё её
 * refresh-токен), и приложение уходит на вход. При другой ошибке обновления запрос завершается
 * с 401, токены остаются.
 */
@Singleton
class TokenAuthenticator @Inject constructor(
    private val tokenStore: TokenStore,
    private val refreshApi: Provider<RefreshApi>,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // Повтор уже получил 401 — второй раз не обновляем.
        if (response.priorResponse != null) return null
        val sent = response.request.header("Authorization")?.removePrefix("Bearer ")
        synchronized(this) {
            // Пока ждали, токен мог обновить параллельный запрос — повторяем с ним.
            val current = tokenStore.accessTokenBlocking()
            if (!current.isNullOrBlank() && current != sent) return response.request.withBearer(current)
            val refresh = tokenStore.refreshTokenBlocking()
            if (refresh.isNullOrBlank()) return null
            val tokens = try {
                runBlocking { refreshApi.get().refresh(RefreshRequestDto(refresh)) }
            } catch (e: HttpException) {
                // A session begun meanwhile (a log-out and a new sign-in) keeps its tokens.
                if (e.code() in 400..499) runBlocking { tokenStore.clearIfRefresh(refresh) }
                return null
            } catch (e: Exception) {
                return null
            }
            val access = tokens.accessToken
            val newRefresh = tokens.refreshToken
            if (access.isNullOrBlank() || newRefresh.isNullOrBlank()) return null
            runBlocking { tokenStore.updateTokens(access, newRefresh) }
            return response.request.withBearer(access)
        }
    }

    private fun Request.withBearer(token: String): Request =
        newBuilder().header("Authorization", "Bearer $token").build()
}
