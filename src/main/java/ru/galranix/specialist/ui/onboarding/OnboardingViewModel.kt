/*
 * Holds the onboarding screen's state: access comes straight from AccessRepository, while document
 * completeness and missing personal data are worked out here. The screen calls startPolling to
 * repeat reload on a fixed interval in viewModelScope and stopPolling to cancel it. Each reload
 * refreshes access first, then fetches documents and profile. The display name is read once from
 * TokenStore when the view model is created.
 */
package ru.galranix.specialist.ui.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.repository.AccessRepository
import ru.galranix.specialist.domain.AccessState

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val api: ApiService,
    private val tokenStore: TokenStore,
    private val accessRepository: AccessRepository,
) : ViewModel() {

    val access: StateFlow<AccessState> = accessRepository.state

    private val _docsDone = MutableStateFlow(false)
    val docsDone: StateFlow<Boolean> = _docsDone.asStateFlow()

    private val _dataMissing = MutableStateFlow<List<String>>(emptyList())
    val dataMissing: StateFlow<List<String>> = _dataMissing.asStateFlow()

    private val _who = MutableStateFlow<String?>(null)
    val who: StateFlow<String?> = _who.asStateFlow()

    private var polling: Job? = null

    init {
        viewModelScope.launch {
            val fio = tokenStore.userName()
            val login = tokenStore.email()
            // With a name only, the result is just the name; with neither value, the empty join
            // turns into null.
            _who.value = listOfNotNull(fio, login).joinToString(" · ").ifBlank { null }
        }
    }

    fun startPolling() {
        // While a loop is running, repeated calls do not start a second one.
        if (polling?.isActive == true) return
        polling = viewModelScope.launch {
            while (true) {
                // The first reload runs at once, and later ones follow every POLL_MS, which is 20
                // seconds.
                reload()
                delay(POLL_MS)
            }
        }
    }

    fun stopPolling() {
        polling?.cancel()
        polling = null
    }

    private suspend fun reload() {
        accessRepository.refresh()

        // If either request fails, reload returns without touching docsDone or dataMissing, so
        // their previous values remain, though access has already been refreshed.
        val docs = runCatching { api.myDocuments().documents.orEmpty() }.getOrNull() ?: return
        val p = runCatching { api.myProfile() }.getOrNull() ?: return
        // Если сервер не прислал список недостающих данных, проверяем ИНН и СНИЛС сами.
        val missing = p.personalDataMissing ?: listOfNotNull(
            if (p.profile?.inn.isNullOrBlank()) "ИНН" else null,
            if (p.profile?.snils.isNullOrBlank()) "СНИЛС" else null,
        )
        val have = docs.mapNotNull { it.documentType }.toSet()
        _dataMissing.value = missing
        // For example, having passport and photo with nothing missing still gives false, because
        // employment is absent.
        _docsDone.value = REQUIRED.all(have::contains) && missing.isEmpty()
    }

    private companion object {
        const val POLL_MS = 20_000L
        val REQUIRED = listOf("passport", "photo", "employment")
    }
}
