/*
 * Drives a password reset or invite screen for the token read from saved state. On creation it
 * checks the token with the repository and fills one shared state flow with invite details, or
 * marks it expired. The field handlers copy input into that state and clear any error. submit
 * validates locally, then sends the password and ends with done or an error message.
 */
package ru.galranix.specialist.ui.login

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.repository.AuthRepository
import ru.galranix.specialist.util.Outcome

@HiltViewModel
class ResetPasswordViewModel @Inject constructor(
    savedState: SavedStateHandle,
    private val auth: AuthRepository,
) : ViewModel() {
    /**
     * A missing token becomes an empty string and is still sent to passwordTokenInfo.
     */
    private val token: String = savedState.get<String>("token") ?: ""

    private val _state = MutableStateFlow(ResetUiState())
    val state = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // Runs once per ViewModel. checking stays true until this returns, and a failure sets
            // expired only when its message contains that word.
            when (val r = auth.passwordTokenInfo(token)) {
                is Outcome.Success -> {
                    val info = r.data
                    // invite is true only when kind equals "invite". Null names or emails become
                    // empty strings.
                    _state.update {
                        it.copy(
                            checking = false,
                            invite = info.kind == "invite",
                            fullName = info.fullName.orEmpty(),
                            email = info.email.orEmpty(),
                        )
                    }
                }
                is Outcome.Failure ->
                    _state.update { it.copy(checking = false, expired = r.message.contains("устарела")) }
            }
        }
    }

    fun onAcceptTerms(v: Boolean) = _state.update { it.copy(acceptTerms = v, error = null) }
    fun onPdConsent(v: Boolean) = _state.update { it.copy(pdConsent = v, error = null) }
    fun onPassword(v: String) = _state.update { it.copy(password = v, error = null) }
    fun onRepeat(v: String) = _state.update { it.copy(repeat = v, error = null) }
    fun toggleShow() = _state.update { it.copy(show = !it.show) }

    private var hideJob: Job? = null

    /** Показывает пароль на 2 секунды; повторное нажатие отсчитывает их заново. */
    fun revealPasswordBriefly() {
        // Cancelling the earlier timer stops it from hiding a newer reveal early. For example,
        // taps at 0 s and 1.5 s hide the password at 3.5 s, not at 2 s.
        hideJob?.cancel()
        _state.update { it.copy(show = true) }
        hideJob = viewModelScope.launch {
            delay(REVEAL_MS)
            _state.update { it.copy(show = false) }
        }
    }

    fun submit() {
        val s = _state.value
        // Only the first failing check is reported, so a 6-character password that also differs
        // from repeat shows only the length error. Consents matter only for invites.
        val err = when {
            s.password.length < 8 -> "Пароль — не короче 8 символов"
            s.password != s.repeat -> "Пароли не совпадают"
            s.invite && (!s.acceptTerms || !s.pdConsent) -> "Примите условия оферты и дайте согласие на обработку данных"
            else -> null
        }
        if (err != null) {
            _state.update { it.copy(error = err) }
            return
        }
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // Uses the snapshot s taken before launch. Passing both consents as true holds because
            // validation already required them for invites.
            val r = if (!s.invite) {
                auth.resetPassword(token, s.password)
            } else {
                auth.resetPassword(
                    token = token,
                    password = s.password,
                    acceptTerms = true,
                    pdConsent = true,
                )
            }
            when (r) {
                is Outcome.Success -> _state.update { it.copy(loading = false, done = true) }
                is Outcome.Failure -> _state.update { it.copy(loading = false, error = r.message) }
            }
        }
    }

    private companion object {
        const val REVEAL_MS = 2_000L
    }
}
