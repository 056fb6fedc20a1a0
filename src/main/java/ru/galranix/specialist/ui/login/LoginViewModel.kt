package ru.galranix.specialist.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.auth.PasswordVault
import ru.galranix.specialist.data.auth.SavedLogin
import ru.galranix.specialist.data.repository.AuthRepository
import ru.galranix.specialist.util.Outcome

/** Состояние экрана входа; success становится true один раз — после успешного входа. */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val error: String? = null,
    val loading: Boolean = false,
    val success: Boolean = false,
)

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val auth: AuthRepository,
    val passwordVault: PasswordVault,
) : ViewModel() {

    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    fun onEmail(v: String) = _state.update { it.copy(email = v, error = null) }
    fun onPassword(v: String) = _state.update { it.copy(password = v, error = null) }

    fun submit() = signIn(offerSave = true)

    /** Пара из Credential Manager: подставляем и входим; сохранять её снова не предлагаем. */
    fun useSaved(login: SavedLogin) {
        _state.update { it.copy(email = login.email, password = login.password, error = null) }
        signIn(offerSave = false)
    }

    /** Учётная запись для показа (пять нажатий на логотип): только заполняет поля. */
    fun fillDemo() = _state.update { it.copy(email = DEMO_EMAIL, password = DEMO_PASSWORD, error = null) }

    private fun signIn(offerSave: Boolean) {
        val s = _state.value
        if (s.loading) return
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val r = auth.login(s.email, s.password, offerSave)) {
                is Outcome.Success -> _state.update { it.copy(loading = false, success = true) }
                is Outcome.Failure -> _state.update { it.copy(loading = false, error = r.message) }
            }
        }
    }

    private companion object {
        const val DEMO_EMAIL = ""
        const val DEMO_PASSWORD = ""
    }
}
