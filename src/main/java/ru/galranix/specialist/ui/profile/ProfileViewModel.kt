/*
 * Keeps the profile screen's state in one StateFlow and loads, refreshes and saves the specialist
 * profile through SpecialistRepository. Each call launches in viewModelScope and writes the
 * Outcome back into that state: the loading or saving flag is cleared, and the profile or the
 * error message is set. Save calls call onDone once the write succeeds. Verification status is
 * mirrored from AccessRepository, which is refreshed once when the view model is created.
 */
package ru.galranix.specialist.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.remote.dto.PassportPatchDto
import ru.galranix.specialist.data.repository.AccessRepository
import ru.galranix.specialist.data.repository.SpecialistRepository
import ru.galranix.specialist.util.Outcome

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val repo: SpecialistRepository,
    private val accessRepository: AccessRepository,
) : ViewModel() {

    /**
     * Only this class mutates the state; the UI reads the read-only view below.
     */
    private val _state = MutableStateFlow(ProfileUiState())
    val state: StateFlow<ProfileUiState> = _state.asStateFlow()

    /**
     * Статус верификации из accessState — UI обновится, как только
     * он изменится.
     */
    val verificationStatus: StateFlow<String?> = accessRepository.state
        .map { it.verificationStatus }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), accessRepository.state.value.verificationStatus)

    /**
     * Set by load and refresh and cleared when their coroutine ends, so that refresh returns early
     * while either request is pending.
     */
    private var refreshing = false

    init {
        // Refreshing access state here lets verificationStatus move from its initial snapshot to
        // the server value.
        viewModelScope.launch { accessRepository.refresh() }
    }

    /**
     * Тихое обновление — не трогает loading. Если профиля ещё нет,
     * выполняется полная загрузка.
     */
    fun refresh() {
        // A refresh is skipped while a save is running, so its older profile cannot overwrite the
        // one the save returns.
        if (refreshing || _state.value.saving) return
        // With no profile yet there is nothing to keep on screen, so the visible load with its
        // spinner and error runs instead.
        if (_state.value.profile == null) {
            load()
            return
        }
        refreshing = true
        viewModelScope.launch {
            when (val r = repo.profile()) {
                is Outcome.Success -> _state.update { s -> s.copy(profile = r.data) }
                is Outcome.Failure -> Unit // тихое обновление — не пугаем пользователя
            }
            // Cleared after both outcomes, so a failed silent refresh does not block later ones.
            refreshing = false
        }
    }

    fun load() {
        refreshing = true
        // The previous error is cleared so that a retry starts from a clean loading state.
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val r = repo.profile()) {
                is Outcome.Success -> _state.update { it.copy(loading = false, profile = r.data) }
                is Outcome.Failure -> _state.update { it.copy(loading = false, error = r.message) }
            }
            refreshing = false
        }
    }

    /** Сохранить информацию из паспорта. */
    fun savePassport(body: PassportPatchDto, onDone: () -> Unit) {
        _state.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            // On success the server's returned profile replaces the current one and onDone runs
            // after the state update; on failure onDone is not called.
            when (val r = repo.updatePassport(body)) {
                is Outcome.Success -> _state.update { it.copy(saving = false, profile = r.data) }.also { onDone() }
                is Outcome.Failure -> _state.update { it.copy(saving = false, error = r.message) }
            }
        }
    }

    /** Сохранить анкету. */
    fun saveQuestionnaire(body: JsonObject, onDone: () -> Unit) {
        _state.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            // The questionnaire is sent as raw JSON, and the response becomes the new profile, as
            // with the passport.
            when (val r = repo.updateProfile(body)) {
                is Outcome.Success -> _state.update { it.copy(saving = false, profile = r.data) }.also { onDone() }
                is Outcome.Failure -> _state.update { it.copy(saving = false, error = r.message) }
            }
        }
    }

    fun savePhone(phone: String, onDone: () -> Unit) {
        _state.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            // Passing fullName as null asks for a phone-only change; because the profile is not
            // taken from updateUser's result, it is fetched again afterwards.
            when (val u = repo.updateUser(fullName = null, phone = phone.trim())) {
                is Outcome.Success -> {
                    when (val r = repo.profile()) {
                        is Outcome.Success -> _state.update { it.copy(saving = false, profile = r.data) }
                        is Outcome.Failure -> _state.update { it.copy(saving = false, error = r.message) }
                    }
                    // onDone runs whenever updateUser succeeded, even if the re-fetch failed and
                    // the error is set.
                    onDone()
                }
                is Outcome.Failure -> _state.update { it.copy(saving = false, error = u.message) }
            }
        }
    }

    fun save(fullName: String, phone: String, onDone: () -> Unit) {
        _state.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            // Both values are trimmed before sending, so " Ivan " is sent as "Ivan".
            when (val u = repo.updateUser(fullName = fullName.trim(), phone = phone.trim())) {
                is Outcome.Success -> {
                    when (val r = repo.profile()) {
                        is Outcome.Success -> _state.update { it.copy(saving = false, profile = r.data) }
                        is Outcome.Failure -> _state.update { it.copy(saving = false, error = r.message) }
                    }
                    onDone()
                }
                is Outcome.Failure -> _state.update { it.copy(saving = false, error = u.message) }
            }
        }
    }
}
