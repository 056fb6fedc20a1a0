package ru.galranix.specialist.data.remote.dto

/** Тело запроса на обновление подписи вложения. */
data class MediaCaptionDto(val caption: String)
