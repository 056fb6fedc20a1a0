package ru.galranix.specialist.data.remote.dto

/** Ответ со списком вложений заявки. */
data class MediaListResponseDto(val media: List<MediaDto>?)
