/*
 * Keeps the shared request pool for its screen. requests mirrors repository.observePool, and
 * refresh asks the server for a new pool. A refresh updates the stored requests, which observePool
 * then emits, while refreshing and error report how the request went. One refresh starts when the
 * ViewModel is created.
 */
package ru.galranix.specialist.ui.pool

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
import ru.galranix.specialist.data.repository.RequestRepository
import ru.galranix.specialist.domain.InspectionRequest
import ru.galranix.specialist.util.Outcome

/** Общий пул заявок: список из Room, обновление с сервера. */
@HiltViewModel
class PoolViewModel @Inject constructor(
    private val repository: RequestRepository,
) : ViewModel() {

    /**
     * WhileSubscribed(5_000) keeps the upstream alive for five seconds after the last collector
     * leaves, so a configuration change does not restart observation; until the first emission the
     * list is empty.
     */
    val requests: StateFlow<List<InspectionRequest>> = repository.observePool()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _refreshing = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = _refreshing.asStateFlow()

    /** Ошибка последнего обновления (null — обновилось). */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    init {
        // The screen's periodic loop waits 30 s before its first refresh, so the first load is here.
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _refreshing.value = true
            // Only a Failure sets a message; any other outcome clears the error to null. Refreshes
            // are not serialized, so two quick calls run side by side.
            _error.value = (repository.refreshPool() as? Outcome.Failure)?.message
            _refreshing.value = false
        }
    }
}
