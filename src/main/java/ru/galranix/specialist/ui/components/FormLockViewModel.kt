/*
 * Derives one read-only flag for a request's forms from that request's status in the repository,
 * kept as a StateFlow in the view model's scope.
 */
package ru.galranix.specialist.ui.components

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import ru.galranix.specialist.data.repository.RequestRepository
import ru.galranix.specialist.domain.RequestStatus

/**
 * Бланки заявки `id` только для просмотра, когда акт подписан заказчиком (и после закрытия).
 * Заявка читается из кэша на телефоне; пока её нет, бланк открыт.
 */
@HiltViewModel
class FormLockViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    requestRepository: RequestRepository,
) : ViewModel() {

    /**
     * Only ACT_SIGNED and CLOSED lock the forms. A null request gives false, and so does the
     * initial value. WhileSubscribed(5_000) keeps observing for five seconds after the last
     * collector leaves, so a rotation does not restart the observation.
     */
    val locked: StateFlow<Boolean> = requestRepository.observeRequest(savedStateHandle["id"] ?: "")
        .map { it?.status == RequestStatus.ACT_SIGNED || it?.status == RequestStatus.CLOSED }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)
}
