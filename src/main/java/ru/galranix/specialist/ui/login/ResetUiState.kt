/*
 * Immutable snapshot of the reset screen, changed only through copy in the ViewModel. checking
 * starts true until the token check finishes.
 */
package ru.galranix.specialist.ui.login

data class ResetUiState(
    val checking: Boolean = true,
    val expired: Boolean = false,
    val invite: Boolean = false,
    val fullName: String = "",
    val email: String = "",
    val acceptTerms: Boolean = false,
    val pdConsent: Boolean = false,
    val password: String = "",
    val repeat: String = "",
    val show: Boolean = false,
    val loading: Boolean = false,
    val done: Boolean = false,
    val error: String? = null,
)
