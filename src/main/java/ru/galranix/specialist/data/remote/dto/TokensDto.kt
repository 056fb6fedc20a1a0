/*
 * Pairs an access token with a refresh token; either may be null.
 */
package ru.galranix.specialist.data.remote.dto

data class TokensDto(val accessToken: String?, val refreshToken: String?)
