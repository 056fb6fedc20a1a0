package ru.galranix.specialist.data.remote.dto

/** Контракт ошибки бэкенда. */
data class ErrorDto(val error: String?)
