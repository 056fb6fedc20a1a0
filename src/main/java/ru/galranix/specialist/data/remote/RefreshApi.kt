/*
 * Declares the token refresh POST apart from ApiService; its auth/refresh path is skipped by
 * AuthInterceptor, so no Bearer header is added.
 */
package ru.galranix.specialist.data.remote

import retrofit2.http.Body
import retrofit2.http.POST
import ru.galranix.specialist.data.remote.dto.RefreshRequestDto
import ru.galranix.specialist.data.remote.dto.TokensDto

/**
 * Отдельный интерфейс для обновления токенов.
 */
interface RefreshApi {
    @POST("auth/refresh")
    suspend fun refresh(@Body body: RefreshRequestDto): TokensDto
}
