package ru.galranix.specialist.ui.referrals

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.remote.ApiService

class ReferralsViewModel @Inject constructor(private val api: ApiService) : ViewModel() {
    private val _state = MutableStateFlow(ReferralsUiState())
    val state: StateFlow<ReferralsUiState> = _state.asStateFlow()

    /**
     * Fetch starts on construction, so the first collected state is already loading.
     */
    init { load() }

    fun load() {
        // Clears any previous error but keeps old data visible while reloading.
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // runCatching also catches mapping failures in toModel; on failure previous data is
            // kept and only the error message is set.
            runCatching { api.referrals().toModel() }
                .onSuccess { r -> _state.update { it.copy(loading = false, data = r, error = null) } }
                .onFailure { _state.update { it.copy(loading = false, error = "Не удалось загрузить данные программы. Проверьте связь и попробуйте ещё раз.") } }
        }
    }
}
