/*
 * OkHttp interceptor that adds an Authorization Bearer header from TokenStore to outgoing
 * requests, except login, refresh, registration and referral-resolve paths, which pass through
 * unchanged.
 */
package ru.galranix.specialist.data.remote

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response
import ru.galranix.specialist.data.auth.TokenStore

/**
 * Подставляет Bearer на каждый запрос, КРОМЕ путей, куда токен не нужен
 * (login/refresh/register/resolve).
 */
@Singleton
class AuthInterceptor @Inject constructor(
    private val tokenStore: TokenStore,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.encodedPath
        // encodedPath excludes the query, so /api/auth/login matches by ending while
        // /auth/register/specialist matches by containing /auth/register/.
        val skip = path.endsWith("/auth/login") ||
            path.endsWith("/auth/refresh") ||
            path.contains("/auth/register/") ||
            path.contains("/referrals/resolve/")
        if (skip) return chain.proceed(request)

        val token = tokenStore.accessTokenBlocking()
        // A null or blank token sends the request unchanged; header() replaces any Authorization
        // value already set.
        val authed = if (!token.isNullOrBlank()) {
            request.newBuilder()
                .header("Authorization", "Bearer $token")
                .build()
        } else {
            request
        }
        return chain.proceed(authed)
    }
}
