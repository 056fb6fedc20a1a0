package ru.galranix.specialist.ui.login

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.repository.AuthRepository
import ru.galranix.specialist.data.repository.ResetRequestResult

/** sent — письмо ушло; notFound — почта не зарегистрирована (экран предлагает регистрацию). */
data class ForgotUiState(
    val email: String = "",
    val sent: Boolean = false,
    val notFound: Boolean = false,
    val loading: Boolean = false,
    val error: String? = null,
)

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    savedState: SavedStateHandle,
    private val auth: AuthRepository,
) : ViewModel() {

    // Почта с экрана входа (аргумент маршрута "email"), может быть пустой.
    private val _state = MutableStateFlow(ForgotUiState(email = savedState.get<String>("email").orEmpty()))
    val state: StateFlow<ForgotUiState> = _state.asStateFlow()

    fun onEmail(v: String) = _state.update { it.copy(email = v, error = null, notFound = false) }

    fun submit() {
        val s = _state.value
        if (s.loading) return
        _state.update { it.copy(loading = true, error = null, notFound = false) }
        viewModelScope.launch {
            when (val r = auth.requestPasswordReset(s.email)) {
                ResetRequestResult.Sent -> _state.update { it.copy(loading = false, sent = true) }
                is ResetRequestResult.NotFound ->
                    _state.update { it.copy(loading = false, sent = false, notFound = true, error = r.message) }
                is ResetRequestResult.Failure -> _state.update { it.copy(loading = false, sent = false, error = r.message) }
            }
        }
    }

    /** Повторная отправка на тот же адрес; при ошибке экран вернётся к форме с её текстом. */
    fun again() = submit()
}
