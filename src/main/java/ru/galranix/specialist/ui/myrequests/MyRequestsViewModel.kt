package ru.galranix.specialist.ui.myrequests

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.repository.ChatRepository
import ru.galranix.specialist.data.repository.FormRepository
import ru.galranix.specialist.data.repository.RequestRepository
import ru.galranix.specialist.domain.InspectionRequest
import ru.galranix.specialist.util.Outcome

/**
 * «Мои заявки»: список из Room, обновление с сервера, непрочитанные чаты по заявкам и
 * предзагрузка бланков заявок в работе (для офлайна).
 */
@HiltViewModel
class MyRequestsViewModel @Inject constructor(
    private val repository: RequestRepository,
    private val chatRepository: ChatRepository,
    private val formRepository: FormRepository,
) : ViewModel() {

    val requests: StateFlow<List<InspectionRequest>> = repository.observeMine()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Непрочитанные сообщения чата по id заявки. */
    val unread: StateFlow<Map<String, Int>> = chatRepository.unread

    private val _refreshing = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = _refreshing.asStateFlow()

    /** Ошибка последнего обновления (null — обновилось). */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _refreshing.value = true
            _error.value = (repository.refreshMine() as? Outcome.Failure)?.message
            _refreshing.value = false
            chatRepository.refreshUnread()
            // Read from Room, so the forms of cached requests are prefetched after a failed refresh too.
            formRepository.prefetchWorking(repository.observeMine().first())
        }
    }
}
