package ru.galranix.specialist.data.auth

/** Пара логин/пароль из Credential Manager или ожидающая сохранения. */
data class SavedLogin(val email: String, val password: String)
