package ru.galranix.specialist.ui.vu25

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import dagger.hilt.android.lifecycle.HiltViewModel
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
import ru.galranix.specialist.data.remote.dto.Vu25DamageDto
import ru.galranix.specialist.data.remote.toFormErrorMessage
import ru.galranix.specialist.data.repository.FormRepository
import ru.galranix.specialist.data.repository.MediaRepository
import ru.galranix.specialist.data.repository.loadErrorText
import ru.galranix.specialist.domain.MediaItem
import ru.galranix.specialist.util.InputMasks
import ru.galranix.specialist.util.Outcome

/**
 * Экран одного бланка ВУ-25. Читает act.vu25 выбранного вагона (плоские поля + damages +
 * totalSum) и сохраняет его.
 */
@HiltViewModel
class Vu25ViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val api: ApiService,
    tokenStore: TokenStore,
    private val mediaRepository: MediaRepository,
    private val formRepository: FormRepository,
    private val netGson: Gson
) : ViewModel() {

    /**
     * An empty id is used when navigation supplies none; every request below then goes out with
     * "".
     */
    val requestId: String = savedStateHandle.get<String>("id") ?: ""

    /** Текущий токен доступа (`null` до первого значения). */
    val authToken: StateFlow<String?> = tokenStore.accessTokenFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    private val _state = MutableStateFlow(Vu25State())
    val state: StateFlow<Vu25State> = _state.asStateFlow()

    private val gson = Gson()
    /** Сырой vu25 выбранного вагона — основа для сохранения (незнакомые поля остаются как были). */
    private var rawVu25: JsonObject = JsonObject()

    /** Медиа заявки с сервера (обновляется в [refreshMedia]). */
    private val serverMedia = MutableStateFlow<List<MediaItem>>(emptyList())

    /**
     * Число фото по `partRef` детали: только не отклонённые, с `partRef` и без вагона либо
     * привязанные к текущему вагону.
     */
    val partPhotos: StateFlow<Map<String, Int>> = combine(
        mediaRepository.observePending(requestId), serverMedia, _state
    ) { pending, server, st ->
        (pending + server)
            .filter { it.partRef != null && it.rejectedReason == null &&
                (it.wagonNumber == null || it.wagonNumber == st.wagon) }
            .groupingBy { it.partRef!! }
            .eachCount()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    init { load() }

    /**
     * Подтягивает серверный список медиа; счётчики [partPhotos] пересчитываются сами.
     */
    fun refreshMedia() {
        viewModelScope.launch {
            (mediaRepository.fetchServerMedia(requestId) as? Outcome.Success)?.let {
                // Failures are ignored and the previous server list stays in place.
                serverMedia.value = it.data
            }
        }
    }

    /**
     * By default the currently shown wagon is reloaded; an unknown or null select falls back to
     * the first wagon in the list.
     */
    fun load(select: String? = _state.value.wagon) {
        _state.value = _state.value.copy(loading = true, error = null)
        viewModelScope.launch {
            try {
                val actData = formRepository.actData(requestId)
                // Обёртка формы с каждым вагоном: data[].{request, act}.
                val wrappers = actData.json.getAsJsonArray("data")
                    ?.mapNotNull { it.takeIf(JsonElement::isJsonObject)?.asJsonObject }
                    .orEmpty()

                // Номера всех вагонов заявки.
                val wagonNumbers = wrappers.mapNotNull { w ->
                    w.getAsJsonObject("request")?.let { it.str("wagonNumber") }
                }
                // Активный вагон `select` (если нет — первый). Если у обёртки нет act, формы ещё нет.
                val wrapper = wrappers.firstOrNull { w ->
                    w.getAsJsonObject("request")?.let { it.str("wagonNumber") } == select
                } ?: wrappers.firstOrNull()
                val request = wrapper?.getAsJsonObject("request")
                // A wrapper without an object "act" means the form does not exist yet; rawVu25
                // then starts empty and save builds the form from scratch.
                val act = wrapper?.get("act")?.takeIf { it.isJsonObject }?.asJsonObject
                // deepCopy keeps the parsed server tree untouched, so edits during save never leak
                // back into actData.
                rawVu25 = act?.get("vu25")?.takeIf { it.isJsonObject }?.asJsonObject?.deepCopy()
                    ?: JsonObject()
                // Реквизиты выбранного вагона.
                val selectedWagon = request?.str("wagonNumber")
                val number = request?.str("number")
                val stationName = request?.str("stationName")
                val fields = displayFields(rawVu25)
                val subjectKind = rawVu25.str("wagonSubjectToKind")
                val damages = parseDamages(rawVu25)
                val fromPhone = actData.fromPhone
                val pendingDraft = actData.drafts.any { it.kind == "vu25" && it.wagon == selectedWagon && !it.rejected }
                // A rejected draft for this wagon is shown as the screen error right after
                // loading.
                val rejectedErr = actData.rejectedError("vu25", selectedWagon ?: "")

                // The state is rebuilt from scratch, so missing, savedAt and saving from the
                // previous wagon are cleared.
                _state.value = Vu25State(
                    loading = false,
                    request = number,
                    wagon = selectedWagon,
                    wagons = wagonNumbers,
                    stationName = stationName,
                    loaded = true,
                    fields = fields,
                    subjectKind = subjectKind,
                    damages = damages,
                    error = rejectedErr,
                    fromPhone = fromPhone,
                    savedOnPhone = pendingDraft
                )
                // Полноту запрашиваем, только если данные не с телефона.
                if (!fromPhone) loadMissing()
            } catch (e: Exception) {
                Log.w("Vu25", "load failed", e)
                _state.value = _state.value.copy(
                    loading = false,
                    error = loadErrorText(e, "бланк ВУ-25")
                )
            }
        }
    }

    private fun loadMissing() {
        viewModelScope.launch {
            // best-effort: ошибка запроса полноты игнорируется.
            val c = runCatching { api.techActCompleteness(requestId) }.getOrNull()
            // A null missing list from the server is shown as nothing missing.
            if (c != null) _state.value = _state.value.copy(missing = c.missing ?: emptyList())
        }
    }

    /**
     * Сохранить бланк ВУ-25 (плоские поля + вид ВУ + таблица повреждений + totalSum) одним
     * запросом. [then] — номер вагона, который загрузить после сохранения; [null] или текущий
     * вагон — остаться и перепроверить полноту.
     */
    fun save(fields: Map<String, String>, subjectKind: String?, damages: List<Vu25DamageDto>, then: String? = null) {
        val cur = _state.value
        val wagon = cur.wagon
        if (wagon.isNullOrBlank()) { _state.value = cur.copy(error = "Не определён вагон для сохранения"); return }
        // Локальная проверка формата до отправки: дата, время, число, месяц-год.
        // Пустые поля и поля только для чтения не проверяются.
        for (f in VU25_ALL_FIELDS) {
            if (f.readOnly) continue
            val v = (fields[f.key] ?: "").trim()
            if (v.isBlank()) continue
            val bad = when (f.type) {
                Vu25FieldType.DATE -> if (parseRuDateIso(v) == null) "нет такой даты (нужно дд.мм.гггг)" else null
                Vu25FieldType.TIME -> if (!InputMasks.isTime(v)) "время в формате чч:мм" else null
                Vu25FieldType.NUMBER -> if (InputMasks.parseDecimal(v) == null) "нужно число" else null
                // Месяц-год вводим как мм.гггг; принимаем и исходное значение бланка без изменений.
                Vu25FieldType.MONTH_YEAR -> if (!InputMasks.isMonthYear(v) && v != rawVu25.str(f.key)) "месяц и год в формате мм.гггг" else null
                Vu25FieldType.TEXT -> null
            }
            if (bad != null) {
                _state.value = cur.copy(error = "«${f.label}» — $bad")
                return
            }
        }
        // Validation runs on the state snapshot cur, so an error message replaces state
        // synchronously before any coroutine starts.
        _state.value = cur.copy(saving = true, error = null)
        viewModelScope.launch {
            try {
                val vu25 = rawVu25.deepCopy()
                // Плоские поля: ДД.ММ.ГГГГ → ISO-дата; числа — строкой→Double (нечисло убираем); пусто — убираем.
                for (f in VU25_ALL_FIELDS) {
                    val raw = (fields[f.key] ?: "").trim()
                    // A blank field removes the key rather than storing "", so cleared values
                    // disappear from the saved form.
                    if (raw.isBlank()) { vu25.remove(f.key); continue }
                    when (f.type) {
                        // Validation guarantees a parsable date for editable fields; for read-only
                        // fields parseRuDateIso may return null, and addProperty then writes a
                        // JSON null.
                        Vu25FieldType.DATE -> vu25.addProperty(f.key, parseRuDateIso(raw))
                        Vu25FieldType.NUMBER -> {
                            // Validation already passed parseDecimal; here a comma is turned into
                            // a dot, e.g. "12,5" becomes 12.5, and anything still unparsable drops
                            // the key.
                            val n = raw.replace(',', '.').toDoubleOrNull()
                            if (n != null) vu25.addProperty(f.key, n) else vu25.remove(f.key)
                        }
                        else -> vu25.addProperty(f.key, raw)
                    }
                }
                // Вид ВУ — null убирает ключ.
                if (subjectKind == null) vu25.remove("wagonSubjectToKind")
                else vu25.addProperty("wagonSubjectToKind", subjectKind)
                // Таблица повреждений + totalSum (Σ qty×partCost). id — новый, если не задан.
                val arr = JsonArray()
                var total = 0.0
                // Rows with neither item nor id are treated as empty table lines and dropped; a
                // row with an id but blank item is kept with item "".
                damages.filter { !(it.item.isNullOrBlank() && it.id.isNullOrBlank()) }.forEach { d ->
                    val q = d.qty ?: 0.0
                    val p = d.partCost ?: 0.0
                    // Missing qty or partCost counts as 0, so for example qty 2 and no cost gives
                    // sum 0 and adds nothing to totalSum.
                    val s = q * p
                    total += s
                    arr.add(JsonObject().apply {
                        // A blank id is treated like a missing one, so every saved row gets a
                        // non-blank id.
                        addProperty("id", d.id?.takeIf { it.isNotBlank() } ?: newDamageId())
                        addProperty("item", d.item ?: "")
                        addProperty("qty", q)
                        addProperty("partCost", p)
                        addProperty("sum", s)
                    })
                }
                vu25.add("damages", arr)
                vu25.addProperty("totalSum", total)

                val body = JsonObject().apply { add("vu25", vu25) }
                // Репозиторий может сохранить бланк на телефоне (SavedOnPhone); Failed — ошибка.
                val outcome = formRepository.saveVu25(requestId, wagon, netGson.toJson(body))
                // Only Failed is an error; SavedOnPhone counts as success and is reflected through
                // savedOnPhone below.
                if (outcome is FormRepository.SaveOutcome.Failed) throw outcome.error
                // rawVu25 is replaced only after a successful save, so a failed request leaves the
                // last known server form as the base for the next attempt.
                rawVu25 = vu25
                // savedAt — время сохранения; savedOnPhone — бланк сохранён на телефоне.
                _state.value = _state.value.copy(
                    fields = displayFields(vu25), subjectKind = subjectKind, damages = parseDamages(vu25),
                    saving = false, savedAt = System.currentTimeMillis(),
                    savedOnPhone = outcome is FormRepository.SaveOutcome.SavedOnPhone
                )
                // Переходим в выбранный вагон, иначе перепроверяем полноту.
                if (then != null && then != wagon) load(then) else loadMissing()
            } catch (e: Exception) {
                Log.w("Vu25", "save failed", e)
                // Понятное сообщение об ошибке; названия полей — через [vu25FieldLabel].
                _state.value = _state.value.copy(
                    error = e.toFormErrorMessage("Не удалось сохранить бланк", ::vu25FieldLabel),
                    saving = false
                )
            }
        }
    }

    /** Строковые значения всех полей бланка для формы (дата → русский формат, число → текст). */
    private fun displayFields(vu: JsonObject): Map<String, String> {
        val out = LinkedHashMap<String, String>(VU25_ALL_FIELDS.size)
        for (f in VU25_ALL_FIELDS) {
            val el = vu.get(f.key)?.takeIf { !it.isJsonNull }
            out[f.key] = when (f.type) {
                Vu25FieldType.DATE -> el?.let { isoToRuDate(it.asString) } ?: ""
                // Число через decimalToText; если не число — как пришло.
                Vu25FieldType.NUMBER -> el?.let { runCatching { InputMasks.decimalToText(it.asDouble) }.getOrElse { _ -> it.asString } } ?: ""
                // Остальные типы — строка примитива как есть.
                else -> if (el == null) "" else if (el.isJsonPrimitive) el.asString else ""
            }
        }
        return out
    }

    private fun parseDamages(vu: JsonObject): List<Vu25DamageDto> = runCatching {
        // Any malformed damage row makes the whole table come back empty instead of failing the
        // load.
        vu.getAsJsonArray("damages")?.map { gson.fromJson(it, Vu25DamageDto::class.java) } ?: emptyList()
    }.getOrDefault(emptyList())

    /**
     * Returns null for missing keys, JSON null, objects and arrays; numbers come back as their
     * string form.
     */
    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
}

/** Локальный ключ строки повреждения. */
fun newDamageId(): String {
    // Base-36 millisecond time plus three random base-36 characters, so ids made in the same
    // millisecond still usually differ; the "dm" prefix is fixed.
    val t = System.currentTimeMillis().toString(36)
    val r = (1..3).map { "0123456789abcdefghijklmnopqrstuvwxyz".random() }.joinToString("")
    return "dm$t$r"
}

/** Де-маскировка введённой даты в ISO-строку через [InputMasks.ruDateToIso]. */
fun parseRuDateIso(input: String) = InputMasks.ruDateToIso(input, false)

/** ISO-дата в формат ввода на экране. */
fun isoToRuDate(iso: String) = InputMasks.isoToRuDate(iso)

/** Человеческая подпись поля для подсказки «Не заполнено» (ключ поля ВУ-25). */
fun vu25FieldLabel(path: String): String? {
    // "vu25." is optional; a path like "vu25.damages.0.qty" splits into ["damages", "0", "qty"].
    val parts = path.removePrefix("vu25.").split('.')
    // A known form field key wins over the damage and subject labels below.
    VU25_ALL_FIELDS.firstOrNull { it.key == parts[0] }?.let { return it.label }
    // Damage index is zero-based in the path and shown one-based, e.g. "damages.0.item" gives
    // "Повреждение 1 — наименование".
    return when (parts[0]) {
        "damages" -> "Повреждение" +
            (parts.getOrNull(1)?.toIntOrNull()?.let { " ${it + 1}" } ?: "") +
            when (parts.getOrNull(2)) {
                "qty" -> " — кол-во"
                "item" -> " — наименование"
                "partCost" -> " — стоимость"
                else -> ""
            }
        "wagonSubjectToKind" -> "Вагон подлежит"
        else -> null
    }
}
