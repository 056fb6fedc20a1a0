/*
 * Holds the state of a screen where a specialist sets their work zone: the railway road, travel
 * radius, availability, map point and work stations. Every change goes into one state flow through
 * `update`, so results from parallel coroutines merge into the latest snapshot. `load` fills the
 * state from the profile and the station list. Station search waits out typing before it queries
 * the server. Road, radius, availability and point go through `save`/`saveSuspend`, which merge
 * the returned profile with `applyProfile`.
 */
package ru.galranix.specialist.ui.location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.galranix.specialist.capture.LocationProvider
import ru.galranix.specialist.data.remote.dto.SpecialistProfileDto
import ru.galranix.specialist.data.remote.dto.StationSearchDto
import ru.galranix.specialist.data.remote.dto.WorkStationDto
import ru.galranix.specialist.data.repository.SpecialistRepository
import ru.galranix.specialist.util.Outcome

/** Состояние экрана «Дорога и локация»; [roadCode] — код дороги из RailwayRegions. */
data class LocationUiState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val error: String? = null,
    val roadCode: String? = null,
    val radiusKm: Int = 50,
    val isAvailable: Boolean = false,
    val stations: List<WorkStationDto> = emptyList(),
    val stationsError: String? = null,
    val stationQuery: String = "",
    val stationSuggestions: List<StationSearchDto> = emptyList(),
    val isSearching: Boolean = false,
    val isSavingStations: Boolean = false,
)

/** Дорога, радиус и доступность из профиля; радиус и доступность без значения в профиле остаются прежними. */
internal fun applyProfile(state: LocationUiState, p: SpecialistProfileDto): LocationUiState = state.copy(
    roadCode = p.currentRailwayRegion?.takeIf { it.isNotBlank() },
    radiusKm = p.maxTravelRadiusKm ?: state.radiusKm,
    isAvailable = p.isAvailable ?: state.isAvailable,
)

/**
 * Экран выбора зоны работы: станции, радиус, точка на карте, регион и доступность.
 */
@HiltViewModel
class LocationViewModel @Inject constructor(
    private val repo: SpecialistRepository,
    private val locationProvider: LocationProvider,
) : ViewModel() {

    // Coroutines change this only through `update`, so one result never wipes out fields another
    // coroutine has just written.
    private val _state = MutableStateFlow(LocationUiState())
    val state: StateFlow<LocationUiState> = _state.asStateFlow()

    /** Задача поиска станции с задержкой; отменяется новым запросом. */
    private var searchJob: Job? = null

    // Runs when the view model is created, so the screen starts with `isLoading` true and fills in
    // as the replies arrive.
    init { load() }

    // `isLoading` follows only the profile request. The station list loads in its own coroutine
    // and may arrive before or after it, and a failure in one request leaves the other's data in
    // place.
    fun load() {
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            when (val r = repo.profile()) {
                is Outcome.Success -> _state.update { applyProfile(it, r.data).copy(isLoading = false) }
                is Outcome.Failure -> _state.update { it.copy(isLoading = false, error = r.message) }
            }
        }
        viewModelScope.launch {
            when (val r = repo.workStations()) {
                is Outcome.Success -> _state.update { it.copy(stations = r.data, stationsError = null) }
                is Outcome.Failure -> _state.update { it.copy(stationsError = r.message) }
            }
        }
    }

    fun onStationQuery(q: String) {
        _state.update { it.copy(stationQuery = q) }
        // Cancels the previous search, so only the latest query can show results. Typing "Мо" and
        // then "Мос" within 300 ms cancels the first job during its delay, and one request goes
        // out.
        searchJob?.cancel()
        // Запросы короче двух символов на сервер не отправляются.
        if (q.trim().length < 2) {
            // Resets the spinner and suggestions here because the cancelled job will not do it.
            _state.update { it.copy(stationSuggestions = emptyList(), isSearching = false) }
            return
        }
        searchJob = viewModelScope.launch {
            // Wait time after the last keystroke before the server is queried.
            delay(300L)
            _state.update { it.copy(isSearching = true) }
            when (val r = repo.searchStations(q.trim())) {
                is Outcome.Success -> _state.update {
                    // Leaves the state unchanged if a newer query cancelled this job, so old
                    // suggestions never replace newer ones.
                    if (!coroutineContext.isActive) it else
                        it.copy(isSearching = false, stationSuggestions = r.data, stationsError = null)
                }
                is Outcome.Failure -> _state.update {
                    if (!coroutineContext.isActive) it else
                        it.copy(isSearching = false, stationSuggestions = emptyList(), stationsError = "Поиск не удался: ${r.message}")
                }
            }
        }
    }

    /** Добавить станцию в зону работы по её коду ESR. */
    fun addStation(station: StationSearchDto) {
        // A suggestion without an ESR code cannot be added and is ignored.
        val code = station.esrCode ?: return
        // Stations with no code drop out of the list that is sent.
        val collected = _state.value.stations.mapNotNull { it.code }
        if (code in collected) return
        searchJob?.cancel()
        _state.update { it.copy(stationQuery = "", stationSuggestions = emptyList(), isSearching = false) }
        // Sends the full set of codes. With stations A and B, adding C sends [A, B, C].
        saveStations(collected + code)
    }

    /** Убрать станцию из зоны работы по её коду. */
    fun removeStation(code: String) {
        // If the code is not in the list, the unchanged list is still sent.
        val remaining = _state.value.stations.mapNotNull { it.code }.filter { it != code }
        saveStations(remaining)
    }

    // Whatever list the server returns replaces `stations`. A failure keeps the old list and sets
    // `stationsError`.
    private fun saveStations(codes: List<String>) {
        viewModelScope.launch {
            _state.update { it.copy(isSavingStations = true, stationsError = null) }
            when (val r = repo.setWorkStations(codes)) {
                is Outcome.Success -> _state.update { it.copy(isSavingStations = false, stations = r.data) }
                is Outcome.Failure -> _state.update { it.copy(isSavingStations = false, stationsError = "Не удалось сохранить: ${r.message}") }
            }
        }
    }

    // Shares `isSaving` and `error` with the other profile edits through `save`.
    fun toggleAvailable(value: Boolean) = save { repo.setAvailable(value) }

    fun selectRegion(code: String) = save { repo.setRegion(code) }

    /** Радиус в км; на сервер уходит через [commitRadius]. */
    fun onRadiusChange(km: Int) {
        // Changes only local state, so the slider can move without a request for each step.
        _state.update { it.copy(radiusKm = km) }
    }

    // Sends the radius held at commit time, which is the last value from `onRadiusChange`.
    fun commitRadius() = save { repo.setRadius(_state.value.radiusKm) }

    /** Сохранить выбранную на карте точку. */
    fun pickPoint(lat: Double, lng: Double) = save { repo.setLocation(lat, lng) }

    /** Сохранить текущее местоположение устройства как точку. */
    fun useGps() {
        viewModelScope.launch {
            // Returns null when there is no position. In that case an error is shown and nothing
            // is saved.
            val point = locationProvider.current()
            if (point == null) {
                _state.update { it.copy(error = "Не удалось определить координаты") }
                return@launch
            }
            // Calls the suspending form directly because this code already runs inside a
            // coroutine.
            saveSuspend { repo.setLocation(point.lat, point.lng) }
        }
    }

    // Starts each save in its own coroutine and returns at once.
    private fun save(block: suspend () -> Outcome<SpecialistProfileDto>) {
        viewModelScope.launch { saveSuspend(block) }
    }

    private suspend fun saveSuspend(block: suspend () -> Outcome<SpecialistProfileDto>) {
        _state.update { it.copy(isSaving = true, error = null) }
        // On success the returned profile overwrites road, radius and availability. A blank road
        // becomes null.
        when (val r = block()) {
            is Outcome.Success -> _state.update { applyProfile(it, r.data).copy(isSaving = false) }
            is Outcome.Failure -> _state.update { it.copy(isSaving = false, error = r.message) }
        }
    }
}
