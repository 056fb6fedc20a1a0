package ru.galranix.specialist.data.remote.dto

/** Ответ на загрузку вложений — созданные записи в массиве `media`. */
data class MediaUploadResponseDto(val media: List<MediaDto>?)
