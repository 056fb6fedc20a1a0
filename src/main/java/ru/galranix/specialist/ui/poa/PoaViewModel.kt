/*
 * Holds the POA screen state for the request whose id comes from the saved-state "id" argument.
 * refresh() asks the repository to refresh that request and fetches POA data from the API into
 * state, skipping the fetch while one is already running. The request and token flows stay shared
 * only while they are collected.
 */
package ru.galranix.specialist.ui.poa

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.repository.RequestRepository
import ru.galranix.specialist.domain.InspectionRequest

@HiltViewModel
class PoaViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val api: ApiService,
    private val requestRepository: RequestRepository,
    tokenStore: TokenStore,
) : ViewModel() {

    /**
     * Empty when the argument is absent, and the calls below still run with it.
     */
    val requestId: String = savedStateHandle["id"] ?: ""

    /**
     * Starts as null and stays active for five seconds after the last collector leaves, so a brief
     * unsubscribe does not restart it.
     */
    val request: StateFlow<InspectionRequest?> = requestRepository.observeRequest(requestId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    val authToken: StateFlow<String?> = tokenStore.accessTokenFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    private val _state = MutableStateFlow(PoaState())

    val state: StateFlow<PoaState> = _state.asStateFlow()

    // Не запускать повторную загрузку, пока предыдущая не завершилась
    private var loadingData = false
    fun refresh() {
        viewModelScope.launch { requestRepository.refreshRequest(requestId) }
        // The repository refresh above runs on every call; only the API fetch is deduplicated.
        if (loadingData) return
        loadingData = true
        viewModelScope.launch {
            try {
                val response = api.poaData(requestId)
                _state.value = PoaState(loading = false, data = response.data)
            } catch (e: Exception) {
                // The error replaces state only if nothing was loaded yet, so a failed refresh
                // leaves already shown data in place.
                if (_state.value.data == null) _state.value = PoaState(false, error = "Не удалось загрузить данные доверенности")
            } finally {
                loadingData = false
            }
        }
    }
}
