package ru.galranix.specialist.data.remote.dto

/** Текст обращения в поддержку. */
data class SupportSendDto(val message: String)
