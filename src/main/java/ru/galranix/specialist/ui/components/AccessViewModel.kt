/*
 * Exposes the repository's access state to the UI through a Hilt-injected view model, so every
 * screen that observes it reads one shared flow.
 */
package ru.galranix.specialist.ui.components

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import ru.galranix.specialist.data.repository.AccessRepository
import ru.galranix.specialist.domain.AccessState

/** Экспонирует [AccessState] из репозитория для UI. */
@HiltViewModel
class AccessViewModel @Inject constructor(
    accessRepository: AccessRepository,
) : ViewModel() {
    /**
     * The repository's flow is passed through unchanged, so collectors see each value it emits and
     * can read the current state at once.
     */
    val state: StateFlow<AccessState> = accessRepository.state
}
