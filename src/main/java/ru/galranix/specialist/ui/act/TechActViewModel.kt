/*
 * Loads the technical act for one request, lets the screen edit it, and saves it per wagon. load
 * asks FormRepository for the act data, parses the JSON list, picks the active wagon and rebuilds
 * TechActState from that entry. The on* and update* handlers replace the state with edited copies.
 * saveCurrent turns the state into a TechActDto, and the repository either sends it or keeps it on
 * the phone. Only after a successful save do save and selectWagon go on to loadCompleteness or
 * load. partPhotos recounts photos whenever the pending queue, serverMedia or the state changes,
 * so switching wagons updates the counters.
 */
package ru.galranix.specialist.ui.act

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.ActPartDto
import ru.galranix.specialist.data.remote.dto.CommissionMemberDto
import ru.galranix.specialist.data.remote.dto.TechActDataDto
import ru.galranix.specialist.data.remote.dto.TechActDto
import ru.galranix.specialist.data.remote.dto.TechActListResponseDto
import ru.galranix.specialist.data.remote.toFormErrorMessage
import ru.galranix.specialist.data.repository.FormRepository
import ru.galranix.specialist.data.repository.MediaRepository
import ru.galranix.specialist.data.repository.loadErrorText
import ru.galranix.specialist.domain.MediaItem
import ru.galranix.specialist.util.InputMasks
import ru.galranix.specialist.util.Outcome

@HiltViewModel
class TechActViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val api: ApiService,
    tokenStore: TokenStore,
    private val mediaRepository: MediaRepository,
    private val formRepository: FormRepository,
    private val gson: Gson
) : ViewModel() {

    /**
     * Read once from the saved navigation argument "id", or empty when it is absent. Every
     * repository and API call below uses this fixed value.
     */
    val requestId: String = savedStateHandle["id"] ?: ""

    /** Текущий access-токен. */
    val authToken: StateFlow<String?> = tokenStore.accessTokenFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Single source of screen state. Each handler replaces the whole value with a copy, so the
     * last write wins.
     */
    private val _state = MutableStateFlow(TechActState())
    val state: StateFlow<TechActState> = _state.asStateFlow()

    /**
     * Filled only by refreshMedia. Until that succeeds, partPhotos counts only photos from the
     * pending queue.
     */
    private val serverMedia = MutableStateFlow<List<MediaItem>>(emptyList())

    /**
     * Счётчики фото по деталям: partRef → число.
     * Учитывает и офлайн-очередь, и серверные фото без отказа.
     * Фильтруется по текущему вагону: фото без вагона считаются для любого.
     */
    val partPhotos: StateFlow<Map<String, Int>> = combine(
        mediaRepository.observePending(requestId), serverMedia, _state
    ) { pending, server, st ->
        (pending + server)
            .filter { it.partRef != null && it.rejectedReason == null &&
                (it.wagonNumber == null || it.wagonNumber == st.wagonNumber) }
            .groupingBy { it.partRef!! }.eachCount()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    /**
     * The first load runs with select equal to null. An entry whose request or wagon number is
     * null would therefore match before the firstOrNull fallback.
     */
    init { load() }

    /** Подтягивает серверные фото заявки. */
    fun refreshMedia() {
        // A failed fetch leaves the previous server list in place.
        viewModelScope.launch {
            val own = mediaRepository.fetchServerMedia(requestId)
            if (own is Outcome.Success) serverMedia.value = own.data
        }
    }

    /**
     * By default select is the current wagon, so a plain reload stays on the same wagon. Setting
     * loading and clearing error happens before the coroutine starts, so the UI reacts at once.
     */
    fun load(select: String? = _state.value.wagonNumber) {
        _state.value = _state.value.copy(loading = true, error = null)
        viewModelScope.launch {
            try {
                // A JSON parse failure or repository exception lands in the catch below. A null
                // data list is treated as no entries.
                val outcome = formRepository.actData(requestId)
                val wrapper = gson.fromJson(outcome.json, TechActListResponseDto::class.java)
                val entries: List<TechActDataDto> = wrapper.data ?: emptyList()
                // Only entries that have a wagon number appear in the wagon switcher.
                val wagons = entries.mapNotNull { it.request?.wagonNumber }
                // Активный вагон: выбранный, иначе первый
                val entry = entries.find { it.request?.wagonNumber == select }
                    ?: entries.firstOrNull()
                // With no entry or no act, every text field falls back to an empty string and the
                // lists to empty.
                val act = entry?.act

                // The state is rebuilt from scratch rather than copied, so saving, savedAt and
                // demo flags are reset and complete stays false until loadCompleteness answers.
                _state.value = TechActState(
                    loading = false,
                    request = entry?.request?.number,
                    wagonNumber = entry?.request?.wagonNumber,
                    wagons = wagons,
                    requestStation = entry?.request?.stationName,
                    actNumber = act?.actNumber ?: "",
                    actDate = act?.actDate?.let { isoToRu(it) } ?: "",
                    station = act?.station ?: "",
                    wagonType = act?.wagonType ?: "",
                    // Тип вагона из каталога заявки для активного вагона.
                    wagonTypeFromRequest = entry?.request?.let { r ->
                        r.wagonDetails?.get(r.wagonNumber)?.wagonType?.trim()
                    } ?: "",
                    conclusion = act?.conclusion ?: "",
                    parts = act?.parts ?: emptyList(),
                    commission = act?.commission ?: emptyList(),
                    complete = false,
                    fromPhone = outcome.fromPhone,
                    savedOnPhone = outcome.drafts.any {
                        // True when the repository holds a non-rejected "act" draft for this same
                        // wagon.
                        it.kind == "act" && it.wagon == entry?.request?.wagonNumber && !it.rejected
                    },
                    error = outcome.rejectedError("act", entry?.request?.wagonNumber ?: "")
                )
                // Completeness is checked only when the act came from the server; a form opened
                // from a phone draft keeps complete false and the old missing list.
                if (!outcome.fromPhone) loadCompleteness()
            } catch (e: Exception) {
                // The previous fields are kept. Only loading is cleared and the error text is set.
                Log.w("TechAct", "load failed: $e", e)
                _state.value = _state.value.copy(
                    loading = false, error = loadErrorText(e, "акт")
                )
            }
        }
    }

    /** Переключение вагона многовагонной заявки: сохраняет текущий и открывает выбранный. */
    fun selectWagon(wagon: String) {
        // Ignored for the wagon already shown or while a save is running.
        if (wagon == _state.value.wagonNumber || _state.value.saving) return
        // If saving fails, for example on a bad date, the wagon is not switched and the save error
        // stays visible.
        viewModelScope.launch { if (saveCurrent()) load(wagon) }
    }

    /**
     * Runs in its own coroutine, so it may finish after later edits. It only touches complete and
     * missing.
     */
    private fun loadCompleteness() {
        viewModelScope.launch {
            try {
                // A null complete counts as false, and a null missing list becomes empty.
                val r = api.techActCompleteness(requestId)
                _state.value = _state.value.copy(
                    complete = r.complete == true, missing = r.missing ?: emptyList()
                )
            } catch (e: Exception) {
                // Ошибки проверки полноты игнорируются.
            }
        }
    }

    // ── Редактирование ────────────────────────────────────────────────────────

    fun onActNumber(v: String) { _state.value = _state.value.copy(actNumber = v) }
    /**
     * No check happens here. The date is validated only when saving.
     */
    fun onActDate(v: String) { _state.value = _state.value.copy(actDate = v) }
    fun onStation(v: String) { _state.value = _state.value.copy(station = v) }
    fun onWagonType(v: String) { _state.value = _state.value.copy(wagonType = v) }
    fun onConclusion(v: String) { _state.value = _state.value.copy(conclusion = v) }

    /**
     * An index outside the list leaves the parts unchanged.
     */
    fun updatePart(index: Int, part: ActPartDto) {
        _state.value = _state.value.copy(
            parts = _state.value.parts.mapIndexed { i, p -> if (i == index) part else p }
        )
    }

    /** Заполняет пустые поля шапки и пустые строки среди первых 10 строк ведомости демо-данными. */
    fun fillDemo() {
        // Only blank header fields and untouched rows are filled, so anything the user entered
        // survives.
        val st = _state.value
        val today = LocalDate.now()
        // A row qualifies only when norm, serviceable and replace are all null. For rows 0, 3, 6
        // and 9 this gives norm 1, serviceable 0, replace 1; other rows get norm 1, serviceable 1,
        // replace 0.
        val filled = st.parts.mapIndexed { i, p ->
            if (i < 10 && p.norm == null && p.serviceable == null && p.replace == null)
                p.copy(norm = 1.0, serviceable = if (i % 3 == 0) 0.0 else 1.0,
                       replace = if (i % 3 == 0) 1.0 else 0.0)
            else p
        }
        // Demo members are added only when the commission list is empty.
        val commission = st.commission.ifEmpty {
            listOf(
                CommissionMemberDto(fullName = "Иванов Иван Иванович",
                                    organization = "АО «Грузоперевозчик»"),
                CommissionMemberDto(fullName = "Кузнецов Андрей Павлович",
                                    organization = "АО «Вагонэксперт»")
            )
        }
        // The act number is the last four characters of the wagon number plus a two-digit month.
        // Wagon 12345678 in March gives 5678-03; with no wagon it is -03. demoFilledAt changes on
        // every call.
        _state.value = st.copy(
            actNumber = st.actNumber.ifBlank {
                "${st.wagonNumber.orEmpty().takeLast(4)}-${"%02d".format(today.monthValue)}"
            },
            actDate = st.actDate.ifBlank { isoToRu(today.toString()) },
            station = st.station.ifBlank { st.requestStation.orEmpty() },
            wagonType = st.wagonType.ifBlank { "12-196-02" },
            conclusion = st.conclusion.ifBlank {
                "Вагон подлежит текущему ремонту с заменой запасных частей согласно перечню."
            },
            parts = filled, commission = commission, demoFilledAt = System.currentTimeMillis()
        )
    }

    /**
     * A new member starts blank. Members whose fullName stays blank are dropped when saving.
     */
    fun addCommission() {
        _state.value = _state.value.copy(
            commission = _state.value.commission + CommissionMemberDto()
        )
    }

    /**
     * Removes by position. An index out of range leaves the list as is.
     */
    fun removeCommission(index: Int) {
        _state.value = _state.value.copy(
            commission = _state.value.commission.filterIndexed { i, _ -> i != index }
        )
    }

    /**
     * Replaces the member at index. Other positions are untouched.
     */
    fun updateCommission(index: Int, member: CommissionMemberDto) {
        _state.value = _state.value.copy(
            commission = _state.value.commission
                .mapIndexed { i, m -> if (i == index) member else m }
        )
    }

    // ── Сохранение ────────────────────────────────────────────────────────────

    fun save() {
        // Completeness is rechecked only when saveCurrent reports success.
        viewModelScope.launch { if (saveCurrent()) loadCompleteness() }
    }

    private suspend fun saveCurrent(): Boolean {
        // The DTO and field labels use this snapshot. Later state updates copy the live value, so
        // edits made during the save are kept on screen.
        val st = _state.value
        // Дата — DD.MM.YYYY в UI, ISO для сервера; своё сообщение вместо безликого «поле …».
        val actDateIso = st.actDate.trim().takeIf { it.isNotBlank() }
            ?.let { ruToIso(it) }
        // A blank date is sent as null. A non-blank date that ruToIso cannot parse stops the save
        // before saving is set.
        if (st.actDate.isNotBlank() && actDateIso == null) {
            _state.value = st.copy(
                error = "Дата акта — нет такой даты (нужно дд.мм.гггг)"
            )
            return false
        }
        // saving blocks selectWagon until one of the branches below clears it.
        _state.value = st.copy(saving = true, error = null)
        try {
            // Blank text fields become null. wagonType uses effectiveWagonType, so a type from the
            // request catalogue replaces the one typed into the form.
            val dto = TechActDto(
                actNumber = st.actNumber.takeIf { it.isNotBlank() },
                actDate = actDateIso,
                station = st.station.trim().takeIf { it.isNotBlank() },
                wagonType = st.effectiveWagonType.takeIf { it.isNotBlank() },
                conclusion = st.conclusion.takeIf { it.isNotBlank() },
                parts = st.parts,
                commission = st.commission.filter { !it.fullName.isNullOrBlank() }
            )
            // Репозиторий либо отправляет акт на сервер, либо сохраняет его на телефоне.
            when (val out = formRepository.saveAct(
                requestId, st.wagonNumber.orEmpty(), gson.toJson(dto)
            )) {
                is FormRepository.SaveOutcome.Sent -> _state.value = _state.value.copy(
                    saving = false, savedAt = System.currentTimeMillis(), savedOnPhone = false
                )
                // A phone-only save still sets savedAt and counts as success, so selectWagon
                // proceeds to the next wagon.
                FormRepository.SaveOutcome.SavedOnPhone -> _state.value = _state.value.copy(
                    saving = false, savedAt = System.currentTimeMillis(), savedOnPhone = true
                )
                is FormRepository.SaveOutcome.Failed -> throw out.error
            }
            return true
        } catch (e: Exception) {
            // Covers the rethrown Failed error as well as other exceptions. actFieldLabel turns
            // server field paths into form labels for the message.
            _state.value = _state.value.copy(
                saving = false,
                error = e.toFormErrorMessage("Не удалось сохранить акт") {
                    actFieldLabel(it, st.parts)
                }
            )
            return false
        }
    }

}

/** ISO-дата → дата в русском формате. */
private fun isoToRu(iso: String): String = InputMasks.isoToRuDate(iso)

/** Дата в русском формате → ISO-дата. */
private fun ruToIso(v: String): String? = InputMasks.ruDateToIso(v, false)

/**
 * Человекочитаемая подпись для пути поля. null — для неизвестного поля.
 */
private fun actFieldLabel(path: String, parts: List<ActPartDto>): String? {
    // Paths are dot-separated, for example parts.2.replace or commission.0.fullName.
    val p = path.split('.')
    // An unknown first segment returns null, leaving the message without a form label for that
    // field.
    return when (p[0]) {
        "actNumber" -> "№ акта"
        "actDate" -> "Дата акта"
        "station" -> "Станция"
        "wagonType" -> "Тип вагона"
        "conclusion" -> "Заключение"
        "parts" -> {
            // A missing or non-numeric index becomes -1, which getOrNull turns into no part. For
            // parts.2.replace where parts[2].n is 7, the label is Позиция 7 — зам.
            val part = parts.getOrNull(p.getOrNull(1)?.toIntOrNull() ?: -1)
            val kind = when (p.getOrNull(2)) {
                "serviceable" -> " — рем."
                "norm" -> " — норм."
                "replace" -> " — зам."
                else -> ""
            }
            // Without a matching part, or when its n is null, only Позиция is shown.
            val position = part?.n?.let { "Позиция $it" } ?: "Позиция"
            "$position$kind"
        }
        "commission" -> {
            // The zero-based index is shown one-based: commission.0.fullName gives Член комиссии 1
            // — ФИО.
            val num = p.getOrNull(1)?.toIntOrNull()?.let { " ${it + 1}" } ?: ""
            val field = when (p.getOrNull(2)) {
                "position" -> " — должность"
                "organization" -> " — организация"
                "fullName" -> " — ФИО"
                else -> ""
            }
            "Член комиссии$num$field"
        }
        else -> null
    }
}
