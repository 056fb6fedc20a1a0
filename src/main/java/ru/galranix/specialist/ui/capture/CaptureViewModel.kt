/*
 * Turns each capture on the screen into a queued upload. The route arguments fix the request id,
 * the form part and an optional wagon. The on-screen wagon selection starts from that fixed wagon
 * and can be changed with selectWagon. onCaptured reads the selected wagon at the moment of the
 * call, fetches a location on the IO dispatcher and hands both to MediaRepository.enqueuePhoto.
 * The request is observed only for display, and savedCount counts enqueue calls that have
 * returned.
 */
package ru.galranix.specialist.ui.capture

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.galranix.specialist.capture.LocationProvider
import ru.galranix.specialist.data.repository.MediaRepository
import ru.galranix.specialist.data.repository.RequestRepository
import ru.galranix.specialist.domain.InspectionRequest

/**
 * Съёмка по заявке: каждый снимок или видео ставится в очередь загрузки с координатами,
 * выбранным вагоном и позицией бланка (аргументы маршрута id, part, wagon).
 */
@HiltViewModel
class CaptureViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    requestRepository: RequestRepository,
    private val mediaRepository: MediaRepository,
    private val locationProvider: LocationProvider,
) : ViewModel() {
    private val requestId: String = savedStateHandle["id"] ?: ""

    /** Вагон, заданный вызывающим экраном (null — выбирается на экране). */
    val fixedWagon: String? = savedStateHandle["wagon"]

    /** Позиция бланка, к которой относится снимок (null — общий снимок осмотра). */
    val partRef: String? = savedStateHandle["part"]

    /**
     * Holds null until the repository emits. Sharing stops 5 s after the last collector leaves, so
     * a short gap such as a configuration change keeps the upstream subscription.
     */
    val request: StateFlow<InspectionRequest?> = requestRepository.observeRequest(requestId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Starts from the route's wagon, so a caller-given wagon is preselected; selectWagon can still
     * replace it or clear it to null.
     */
    private val _selectedWagon = MutableStateFlow(fixedWagon)
    val selectedWagon: StateFlow<String?> = _selectedWagon.asStateFlow()

    /** Сколько файлов поставлено в очередь с этого экрана. */
    private val _savedCount = MutableStateFlow(0)
    val savedCount: StateFlow<Int> = _savedCount.asStateFlow()

    fun selectWagon(wagon: String?) {
        _selectedWagon.value = wagon
    }

    fun onCaptured(file: File, isVideo: Boolean = false) {
        // Copying the file and asking for a location fix stay off the main thread.
        val wagon = _selectedWagon.value
        // The wagon was read before the launch, so this capture keeps the wagon selected at the
        // tap even if the selection changes while the location is fetched.
        viewModelScope.launch(Dispatchers.IO) {
            // A null point leaves lat and lng null; the file is still enqueued without
            // coordinates.
            val point = locationProvider.current()
            mediaRepository.enqueuePhoto(
                requestId = requestId,
                sourceFile = file,
                mediaType = if (isVideo) "video" else "photo",
                wagonNumber = wagon,
                caption = null,
                lat = point?.lat,
                lng = point?.lng,
                partRef = partRef,
            )
            // Runs only after enqueuePhoto returns, so a throw from current() or enqueuePhoto
            // leaves the count unchanged.
            _savedCount.update { it + 1 }
        }
    }
}
