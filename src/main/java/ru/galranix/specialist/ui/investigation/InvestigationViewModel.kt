/*
 * Drives the investigation form for one request: it loads the investigation JSON through
 * FormRepository and flattens it into per-field texts, commission members and telegram recipients
 * held in one StateFlow. On save it turns them back into a JSON patch. The loaded tree is kept in
 * `raw` and used as the base of every save, so keys the form does not edit are carried along.
 * fromRaw, getByPath and setByPath convert between that tree and the flat state. A load answered
 * by the server also refreshes completeness and attachments, a sent save refreshes completeness
 * only, and uploads copy the picked file into the cache before posting it as multipart.
 */
package ru.galranix.specialist.ui.investigation

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.toFormErrorMessage
import ru.galranix.specialist.data.repository.FormRepository
import ru.galranix.specialist.data.repository.loadErrorText
import ru.galranix.specialist.ui.dictation.ParsedFieldUi
import ru.galranix.specialist.util.InputMasks

/**
 * Injected by Hilt; every action either updates `_state` directly or launches work in
 * viewModelScope, so state changes are observed through `state`.
 */
@HiltViewModel
class InvestigationViewModel @Inject constructor(
    savedState: SavedStateHandle,
    private val api: ApiService,
    @ApplicationContext private val context: Context,
    private val formRepository: FormRepository,
) : ViewModel() {

    /**
     * Taken from the saved-state key "id"; when absent it is an empty string, and every repository
     * and API call passes it on unchanged.
     */
    val requestId: String = savedState.get<String>("id").orEmpty()

    private val _state = MutableStateFlow(InvestigationUiState())
    val state: StateFlow<InvestigationUiState> = _state.asStateFlow()

    /**
     * Last investigation object accepted from the server or stored on the phone. save copies it as
     * the payload base and only replaces it after a save succeeds, so a failed validation or send
     * leaves it untouched.
     */
    private var raw: JsonObject = JsonObject()
    /**
     * Fields of all sections in section order; save checks them in this order and stops at the
     * first invalid one.
     */
    private val fields = INVESTIGATION_SECTIONS.flatMap { it.fields }
    /**
     * associateBy keeps the last field when two share a key; used for dictation filtering and for
     * mapping server error keys to labels.
     */
    private val fieldsByKey: Map<String, InvField> = fields.associateBy { it.key }

    /**
     * Loading starts as soon as the ViewModel is created.
     */
    init {
        load()
    }

    fun load() {
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            try {
                val res = formRepository.investigation(requestId)
                // A response without "data" yields an empty object, so every field then reads as
                // an empty string.
                val data = res.json.obj("data") ?: JsonObject()
                val request = data.obj("request")
                // deepCopy detaches `raw` from the response tree; a missing "investigation" leaves
                // an empty base.
                raw = data.obj("investigation")?.deepCopy() ?: JsonObject()
                // fromRaw is applied to the previous state, so attachments and completeness
                // already in state are kept while field values are replaced.
                _state.update { prev ->
                    fromRaw(raw, prev).copy(
                        loading = false,
                        loaded = true,
                        fromPhone = res.fromPhone,
                        savedOnPhone = res.drafts.any { !it.rejected },
                        requestNumber = request?.str("number"),
                        wagonNumber = request?.str("wagonNumber"),
                        error = res.rejectedError("investigation"),
                    )
                }
                // Data served from the phone skips both network refreshes.
                if (!res.fromPhone) {
                    refreshCompleteness()
                    loadAttachments()
                }
            } catch (e: Exception) {
                // `loaded` is not touched here, so a failed reload after a successful one keeps
                // the form visible with the error.
                _state.update {
                    it.copy(
                        loading = false,
                        error = if (e is IOException) {
                            loadErrorText(e, "бланк расследования")
                        } else {
                            userMessage(e, "Не удалось загрузить расследование")
                        },
                    )
                }
            }
        }
    }

    /**
     * Stores text exactly as typed; all parsing and format checks wait until save.
     */
    fun setValue(key: String, text: String) = _state.update {
        it.copy(values = it.values + (key to text), dirty = true, notice = null)
    }

    fun setRecipients(text: String) = _state.update {
        it.copy(recipients = text, dirty = true, notice = null)
    }

    /**
     * A new member starts blank; save drops members whose name and organization are both blank.
     */
    fun addCommission() = _state.update {
        it.copy(commission = it.commission + InvCommissionMember(), dirty = true)
    }

    /**
     * An index outside the list changes nothing in the list but still marks the form dirty; the
     * same holds for removeCommission.
     */
    fun updateCommission(index: Int, member: InvCommissionMember) = _state.update {
        it.copy(
            commission = it.commission.mapIndexed { i, m -> if (i == index) member else m },
            dirty = true,
        )
    }

    fun removeCommission(index: Int) = _state.update {
        it.copy(commission = it.commission.filterIndexed { i, _ -> i != index }, dirty = true)
    }

    /**
     * Entries for keys not in the form are ignored, and if none remain the state (including
     * `dirty`) is left as is. When a key appears twice, the later entry wins.
     */
    fun applyDictation(parsed: List<ParsedFieldUi>) {
        val applicable = parsed.filter { fieldsByKey.containsKey(it.key) }
        if (applicable.isEmpty()) return
        val updates = applicable.associate { d ->
            val field = fieldsByKey[d.key]
            // ENUM fields take `value` and fall back to `fill`; every other type takes `fill`.
            val clean = if (field?.type == InvFieldType.ENUM) (d.value ?: d.fill) else d.fill
            d.key to clean
        }
        _state.update { it.copy(values = it.values + updates, dirty = true) }
    }

    /**
     * Validation runs synchronously before anything is launched; on the first bad field it sets
     * the error and returns without setting `saving`.
     */
    fun save() {
        val s = _state.value
        val payload = raw.deepCopy()

        for (f in fields) {
            val text = s.values[f.key].orEmpty().trim()
            val existing = getByPath(raw, f.key)
            // Clearing a field sends an explicit null only when the loaded value was non-null;
            // keys that were absent or already null are left alone.
            if (text.isEmpty()) {
                if (existing != null && !existing.isJsonNull) {
                    setByPath(payload, f.key, JsonNull.INSTANCE)
                }
                continue
            }
            // Values left as loaded from the server skip the format checks
            val unchanged = existing != null && existing.isJsonPrimitive &&
                existing.asString == text
            // The JSON form depends on the field type: NUMBER becomes a JSON number, DATE goes
            // through dateToRaw, and everything else stays a string.
            val json = when (f.type) {
                InvFieldType.NUMBER -> {
                    val n = InputMasks.parseDecimal(text)
                    if (n == null) {
                        fail("«${f.label}» — нужно число"); return
                    }
                    JsonPrimitive(n)
                }
                InvFieldType.DATE -> {
                    val prepared = dateToRaw(f.key, text, existing)
                    if (prepared == null) {
                        fail(
                            if (f.key in MONTH_YEAR_DATE_KEYS)
                                "«${f.label}» — месяц и год в формате мм.гггг"
                            else "«${f.label}» — нет такой даты (нужно дд.мм.гггг)",
                        )
                        return
                    }
                    prepared
                }
                else -> {
                    // "detachmentTime" is always checked as hh:mm; other time-text fields are
                    // checked only when their text differs from the loaded value.
                    val timeField = f.key == "detachmentTime" ||
                        (f.isTimeText && !unchanged)
                    if (timeField && !InputMasks.isTime(text)) {
                        fail("«${f.label}» — время в формате чч:мм"); return
                    }
                    if (f.isMonthYearText && !unchanged &&
                        !InputMasks.isMonthYear(text)
                    ) {
                        fail("«${f.label}» — месяц и год в формате мм.гггг"); return
                    }
                    JsonPrimitive(text)
                }
            }
            setByPath(payload, f.key, json)
        }

        // The commission array is rebuilt from state and replaces the loaded one; fullName is
        // always written, even blank, when only the organization is filled.
        val commission = JsonArray()
        for (m in s.commission) {
            if (m.fullName.isBlank() && m.organization.isBlank()) continue
            commission.add(JsonObject().apply {
                addProperty("role", m.role)
                addProperty("fullName", m.fullName.trim())
                if (m.position.isNotBlank()) addProperty("position", m.position.trim())
                if (m.organization.isNotBlank()) addProperty("organization", m.organization.trim())
            })
        }
        payload.add("commission", commission)

        // The existing telegram object is reused so its other keys survive. Recipients are one per
        // non-blank trimmed line, e.g. "a\n\n b " gives ["a","b"].
        val telegram = payload.obj("telegram") ?: JsonObject()
        val recipients = JsonArray()
        s.recipients.lines().map { it.trim() }.filter { it.isNotEmpty() }
            .forEach { recipients.add(it) }
        telegram.add("recipients", recipients)
        payload.add("telegram", telegram)

        // Only whitelisted top-level keys are sent; block keys must be objects or arrays
        val sendable = JsonObject().apply {
            // A JsonNull is still a non-null element, so a cleared non-block key is sent as null,
            // while a block key holding JsonNull is skipped by the next check.
            for (k in PATCH_KEYS) {
                val v = payload.get(k) ?: continue
                if (k in BLOCK_KEYS && !(v.isJsonObject || v.isJsonArray)) continue
                if (k == "investigationKind" && !v.isJsonPrimitive) continue
                add(k, v)
            }
        }

        // Set only after validation passed, so `saving` is never left on by a validation failure.
        _state.update { it.copy(saving = true, error = null, notice = null) }
        viewModelScope.launch {
            try {
                // NULL_AWARE_GSON keeps the explicit nulls written for cleared fields in the JSON
                // body.
                when (val outcome = formRepository.saveInvestigation(requestId, NULL_AWARE_GSON.toJson(sendable))) {
                    is FormRepository.SaveOutcome.Sent -> {
                        // Prefers the investigation echoed by the server and falls back to the
                        // payload that was sent.
                        raw = outcome.response.obj("data")?.obj("investigation")?.deepCopy() ?: payload
                        _state.update {
                            fromRaw(raw, it).copy(
                                saving = false, dirty = false, savedAt = System.currentTimeMillis(),
                                savedOnPhone = false,
                            )
                        }
                        refreshCompleteness()
                    }
                    // A save kept on the phone adopts the payload as `raw` and skips the
                    // completeness request.
                    FormRepository.SaveOutcome.SavedOnPhone -> {
                        raw = payload
                        _state.update {
                            fromRaw(raw, it).copy(
                                saving = false, dirty = false, savedAt = System.currentTimeMillis(),
                                savedOnPhone = true,
                            )
                        }
                    }
                    is FormRepository.SaveOutcome.Failed -> throw outcome.error
                }
            } catch (e: Exception) {
                // `dirty` stays true and `raw` is unchanged, so the user can retry with the same
                // edits.
                _state.update {
                    it.copy(saving = false, error = e.toFormErrorMessage("Не удалось сохранить расследование") { key -> fieldsByKey[key]?.label })
                }
            }
        }
    }

    /**
     * A blank title is rejected before any file or network work starts.
     */
    fun uploadAttachment(uri: Uri, title: String) {
        val name = title.trim()
        if (name.isEmpty()) {
            _state.update { it.copy(error = "Укажите название документа") }
            return
        }
        _state.update { it.copy(uploading = true, error = null) }
        viewModelScope.launch {
            try {
                // The content URI is copied on the IO dispatcher because it reads and writes
                // files.
                val file = withContext(Dispatchers.IO) { copyToCache(uri) }
                // The part is sent under the form name "files", using the cached file's name and
                // the MIME type found by the resolver.
                val part = MultipartBody.Part.createFormData(
                    "files", file.first.name, file.first.asRequestBody(file.second.toMediaTypeOrNull()),
                )
                fun body(v: String) = v.toRequestBody("text/plain".toMediaTypeOrNull())
                // Extra text parts carry the title, the tag "attachment" and the wagon number, or
                // an empty string when none is loaded.
                api.uploadAttachment(
                    requestId, part,
                    body(name), body("attachment"), body(_state.value.wagonNumber.orEmpty()),
                )
                // The cached copy is removed once the upload call returns.
                file.first.delete()
                _state.update { it.copy(uploading = false, notice = "Документ «$name» добавлен") }
                // The list is re-read so the new document appears; loadAttachments keeps only
                // items tagged "attachment", matching the tag sent above.
                loadAttachments()
            } catch (e: Exception) {
                _state.update { it.copy(uploading = false, error = userMessage(e, "Не удалось загрузить документ")) }
            }
        }
    }

    /**
     * Failures are swallowed by runCatching, leaving the current list as it was. A missing id
     * becomes "" and a missing caption becomes "Документ".
     */
    private fun loadAttachments() {
        viewModelScope.launch {
            runCatching { api.media(requestId) }.onSuccess { dto ->
                _state.update { s ->
                    s.copy(
                        attachments = dto.media.orEmpty()
                            .filter { it.partRef == "attachment" }
                            .map { InvAttachment(id = it.id.orEmpty(), caption = it.caption ?: "Документ", mediaType = it.mediaType) },
                    )
                }
            }
        }
    }

    /**
     * On failure completeness becomes unknown (null) with an empty missing list rather than
     * keeping a stale result.
     */
    private suspend fun refreshCompleteness() {
        runCatching { api.investigationCompleteness(requestId) }
            .onSuccess { c ->
                _state.update { it.copy(complete = c.complete, missing = c.missing.orEmpty()) }
            }
            .onFailure { _state.update { it.copy(complete = null, missing = emptyList()) } }
    }

    /**
     * Sets only the message; `saving` is untouched, which works because save calls this before it
     * sets the flag.
     */
    private fun fail(message: String) = _state.update { it.copy(error = message) }

    /**
     * Null, missing and non-primitive values (objects, arrays) show as "". NUMBER values go
     * through decimalToText, and when asDouble throws the raw string is shown instead.
     */
    private fun fromRaw(inv: JsonObject, prev: InvestigationUiState): InvestigationUiState {
        val values = fields.associate { f ->
            val value = getByPath(inv, f.key)
            val text = when {
                value == null || value.isJsonNull || !value.isJsonPrimitive -> ""
                f.type == InvFieldType.DATE -> isoToRu(value.asString)
                f.type == InvFieldType.NUMBER -> runCatching { InputMasks.decimalToText(value.asDouble) }
                    .getOrDefault(value.asString)
                else -> value.asString
            }
            f.key to text
        }
        // Non-object entries are dropped; a member without a role gets "vchdr_head".
        val commission = inv.get("commission")?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { el ->
            el.takeIf { it.isJsonObject }?.asJsonObject?.let {
                InvCommissionMember(
                    role = it.str("role") ?: "vchdr_head",
                    fullName = it.str("fullName").orEmpty(),
                    position = it.str("position").orEmpty(),
                    organization = it.str("organization").orEmpty(),
                )
            }
        }.orEmpty()
        // Recipients are joined with newlines, the inverse of the line split in save;
        // non-primitive entries are skipped.
        val recipients = inv.obj("telegram")?.get("recipients")
            ?.takeIf { it.isJsonArray }?.asJsonArray
            ?.mapNotNull { it.takeIf { p -> p.isJsonPrimitive }?.asString }
            ?.joinToString("\n")
        return prev.copy(
            values = values,
            commission = commission,
            recipients = recipients.orEmpty(),
        )
    }

    /**
     * Tries three things in order: a full date converted to ISO, then the loaded value kept as-is
     * when its display form equals the text, then mm.yyyy for month-year keys. The second step
     * lets a stored value that does not parse still survive a save. A null result makes save fail.
     */
    private fun dateToRaw(key: String, text: String, existing: JsonElement?): JsonElement? {
        InputMasks.ruDateToIso(text, false)?.let { return JsonPrimitive(it) }
        if (existing != null && existing.isJsonPrimitive &&
            isoToRu(existing.asString) == text
        ) {
            return existing
        }
        if (key in MONTH_YEAR_DATE_KEYS && InputMasks.isMonthYear(text)) {
            return JsonPrimitive(text)
        }
        return null
    }

    /**
     * The MIME type falls back to "application/octet-stream" and the name to "document". Each of \
     * / : * ? " < > | becomes "_", e.g. "a/b:c.pdf" becomes "a_b_c.pdf". A file with the same name
     * in the cache folder is overwritten.
     */
    private fun copyToCache(uri: Uri): Pair<File, String> {
        val resolver = context.contentResolver
        val mime = resolver.getType(uri) ?: "application/octet-stream"
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { c -> if (c.moveToFirst()) c.getString(0) else null } ?: "document"
        val dir = File(context.cacheDir, "attachments").apply { mkdirs() }
        val file = File(dir, name.replace(Regex("[\\\\/:*?\"<>|]"), "_"))
        // A null input stream is raised as IOException, which the upload catch turns into the
        // connection message.
        resolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        } ?: throw IOException("Не удалось прочитать файл")
        return file to mime
    }

    /**
     * Every IOException gets the same no-connection text; other errors are mapped with server
     * field keys shown as form labels.
     */
    private fun userMessage(e: Exception, fallback: String): String =
        if (e is IOException) "Нет связи с сервером — проверьте интернет и повторите"
        else e.toFormErrorMessage(fallback) { key -> fieldsByKey[key]?.label }

    companion object {
        /**
         * The order here is the key order of the patch object.
         */
        private val PATCH_KEYS = listOf(
            "investigationKind", "vchdrName", "vchdrCode", "compiledAt",
            "detachmentDate", "detachmentTime", "trainNumber", "wagonOwnerName",
            "kilometerFromDevice", "deviceStation", "deviceTemperatureC",
            "trLevels", "weather", "wagon", "bogie", "wheelset", "vibrationControl",
            "bearing", "bearingAssessment", "diagnosticCard", "decisionText",
            "decisionCauseText", "detectedBy", "vu41m", "failedUnit", "lastRepair",
            "commissionConclusion", "telegram", "commission",
        )
        /**
         * Every key here is also in PATCH_KEYS; they are sent only when the value is an object or
         * array.
         */
        private val BLOCK_KEYS = setOf(
            "trLevels", "weather", "wagon", "bogie", "wheelset", "vibrationControl",
            "bearing", "bearingAssessment", "diagnosticCard", "vu41m", "failedUnit",
            "lastRepair", "telegram", "commission",
        )
        /**
         * Internal so other code in the module can serialize with nulls kept.
         */
        internal val NULL_AWARE_GSON: Gson = GsonBuilder().serializeNulls().create()
    }
}

/** Роли членов комиссии: ключ роли → подпись. */
val COMMISSION_ROLES: List<Pair<String, String>> = listOf(
    "" to "Руководитель ВЧДР",
    "kru_master" to "Мастер КРУ",
    "" to "Представитель ОАО РЖД",
    "repair_rep" to "",
    "claims_responsible" to "Ответственный за рекламации",
    "vchde_master" to "Мастер ВЧДЭ",
    "vchde_head" to "Руководитель ВЧДЭ",
    "owner_rep" to "")

/** Ключи полей даты, которые хранят только месяц и год. */
val MONTH_YEAR_DATE_KEYS = setOf("wagon.builtDate", "failedUnit.madeDate")

/** Текстовое поле для ввода времени (определяется по подсказке). */
val InvField.isTimeText get() = type == InvFieldType.TEXT && placeholder.equals("", true)

/** Переводит дату из ISO «ГГГГ-ММ-ДД» в «ДД.ММ.ГГГГ»; иначе возвращает значение как есть. */
fun isoToRu(value: String): String {
    // Only the first 10 characters are used, so a time suffix after the date is dropped.
    val parts = value.take(10).split("-")
    // A value is rearranged only when it splits into exactly three parts with a 4-character first
    // part; anything else, such as month-year text, is returned unchanged.
    return if (parts.size == 3 && parts[0].length == 4) "${parts[2]}.${parts[1]}.${parts[0]}" else value
}

/** Текстовое поле с подсказкой «ММ.ГГГГ». */
val InvField.isMonthYearText get() = type == InvFieldType.TEXT && placeholder.equals("ММ.ГГГГ", true)

/**
 * Returns null both when the key is absent and when the value is not an object.
 */
fun JsonObject.obj(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject

/**
 * Any primitive is returned through asString, so numbers and booleans come back as text; null and
 * non-primitive values give null.
 */
fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

/**
 * Each key segment steps one level down. It returns null when a step starts on a non-object or the
 * key is missing, but a JSON null leaf comes back as JsonNull, which is why callers also check
 * isJsonNull.
 */
fun getByPath(root: JsonObject, path: String): JsonElement? {
    var cur: JsonElement = root
    for (k in path.split(*charArrayOf())) {
        if (!cur.isJsonObject) return null
        cur = cur.asJsonObject.get(k) ?: return null
    }
    return cur
}

/**
 * Missing intermediate levels are created, and any intermediate value that is not an object is
 * replaced by a new empty object. The last segment is always overwritten, including with JsonNull.
 */
fun setByPath(root: JsonObject, path: String, value: JsonElement) {
    val keys = path.split(*charArrayOf())
    var cur = root
    for (k in keys.dropLast(1)) {
        val next = cur.get(k)?.takeIf { it.isJsonObject }?.asJsonObject
        cur = if (next != null) next else JsonObject().also { cur.add(k, it) }
    }
    cur.add(keys.last(), value)
}
