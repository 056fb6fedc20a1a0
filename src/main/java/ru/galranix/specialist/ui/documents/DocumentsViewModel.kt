/*
 * Drives the documents screen. It loads the document list together with the profile and its
 * missing-data list, uploads and deletes files, and validates and saves passport and SNILS fields.
 * Every result lands in one MutableStateFlow of DocumentsUiState, which the UI reads through
 * state. Uploads and deletes set a busy marker, clear it once the repository answers, then call
 * load() again.
 */
package ru.galranix.specialist.ui.documents

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.remote.dto.DocumentDto
import ru.galranix.specialist.data.repository.SpecialistRepository
import ru.galranix.specialist.util.InputMasks
import ru.galranix.specialist.util.Outcome

/** Авто-маска СНИЛС: 123-456-789 01 (не более 11 цифр, прочие символы отбрасываются). */
fun maskSnils(value: String): String {
    // Keeps only digits, at most 11, so pasted text still masks; e.g. "123 456 789 0123" becomes
    // "12345678901" before formatting.
    val d = value.filter { it.isDigit() }.take(11)
    val sb = StringBuilder()
    // A separator is written before the digit at index 3, 6 or 9, so partial input never ends in
    // one: "1234" gives "123-4", and 11 digits give "123-456-789 01".
    d.forEachIndexed { i, c ->
        when (i) {
            3, 6 -> sb.append('-')
            9 -> sb.append(' ')
        }
        sb.append(c)
    }
    return sb.toString()
}

@HiltViewModel
class DocumentsViewModel @Inject constructor(private val repo: SpecialistRepository) : ViewModel() {

    /**
     * All writes go through update, which re-runs its lambda until its compare-and-set succeeds,
     * so concurrent coroutine writes are not lost.
     */
    private val _state = MutableStateFlow(DocumentsUiState())
    val state: StateFlow<DocumentsUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        // Clears a previous error; docs keep their old value until the new list arrives.
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // The profile (with its missing-data list) loads alongside the documents list.
            val profileJob = async { repo.profileWithMissing() }
            when (val r = repo.documents()) {
                is Outcome.Success -> _state.update {
                    it.copy(loading = false, docs = r.data)
                }
                is Outcome.Failure -> _state.update {
                    it.copy(loading = false, error = r.message)
                }
            }
            (profileJob.await() as? Outcome.Success)?.data?.let { bundle ->
                val profile = bundle.profile
                // A failed profile request or a null profile changes nothing: fields, missing and
                // fieldsLoaded keep their values, and no error is shown.
                if (profile != null) {
                    val missing = bundle.personalDataMissing ?: emptyList()
                    // fieldsLoaded is set true once and never reset, so every later load() takes
                    // this branch and refreshes only missing.
                    if (_state.value.fieldsLoaded) {
                        // Refresh — but don't clobber fields being edited concurrently. Keep
                        // `savingFields` managed by saveFields() itself; don't set it here.
                        _state.update {
                            it.copy(
                                missing = missing,
                            )
                        }
                    } else {
                        // First load: one snapshot fills both fields and savedFields, so
                        // fieldsDirty starts false.
                        val df = DocFields.of(profile)
                        _state.update {
                            it.copy(
                                fields = df,
                                savedFields = df,
                                fieldsLoaded = true,
                                missing = missing,
                            )
                        }
                    }
                }
            }
        }
    }

    fun upload(type: String, file: File, mime: String) = uploadMany(type, listOf(file to mime))

    /**
     * Uploads the picked files one by one, stopping at the first failure.
     * [skipped] counts picked files left out for an unsupported format; they are reported.
     */
    fun uploadMany(type: String, files: List<Pair<File, String>>, skipped: Int = 0) {
        // e.g. skipped 1 with no files gives the single-file message; skipped 3 with 2 files, or
        // skipped 1 with one file, gives the count form, shown after the uploads.
        val note = when {
            // the only picked file had an unsupported format
            skipped == 1 && files.isEmpty() ->
                "Файл не загружен: подходят только JPG, PNG, HEIC и PDF"
            skipped > 0 ->
                "Не загружено файлов: $skipped — подходят только JPG, PNG, HEIC и PDF"
            else -> null
        }
        if (files.isEmpty()) {
            // nothing to upload — just surface the reason (don't touch the spinner/slot)
            _state.update { it.copy(slotError = note?.let { n -> SlotError(type, n) }) }
            return
        }
        _state.update { it.copy(uploadingType = type, slotError = null) }
        viewModelScope.launch {
            var err: String? = null
            // Sequential, in list order; files uploaded before a failure stay uploaded.
            for ((f, mime) in files) {
                val r = repo.uploadDocument(type, f, mime)
                // Each attempted file is deleted after its request, whether it succeeded or
                // failed.
                f.delete()
                if (r is Outcome.Failure) {
                    err = r.message
                    break
                }
            }
            // A server error wins over the format note, so the slot shows one message; with
            // neither, slotError is cleared.
            val m = err ?: note
            _state.update {
                it.copy(uploadingType = null, slotError = m?.let { msg -> SlotError(type, msg) })
            }
            load()
        }
    }

    fun delete(d: DocumentDto) {
        val id = d.id ?: return
        _state.update { it.copy(deletingId = id, slotError = null) }
        viewModelScope.launch {
            val r = repo.deleteDocument(id)
            val err = (r as? Outcome.Failure)?.let { SlotError(d.documentType ?: "", it.message) }
            _state.update { it.copy(deletingId = null, slotError = err) }
            load()
        }
    }

    /**
     * savedFields is untouched, so the transform makes fieldsDirty true unless it restores the
     * snapshot; any save error is cleared.
     */
    fun edit(transform: DocFields.() -> DocFields) =
        _state.update { it.copy(fields = it.fields.transform(), fieldsError = null) }

    fun saveFields() {
        val f = _state.value.fields
        // A null result for non-blank text counts as invalid below; the converted values, not the
        // typed text, are sent.
        val isoDoB = InputMasks.ruDateToIso(f.birthDate)
        val isoIssue = InputMasks.ruDateToIso(f.passportIssueDate)
        // Format checks: INN 12 digits, SNILS 11 digits, passport series 4 / number 6 digits,
        // dept code ###-###, dates as dd.mm.yyyy.
        val err = when {
            // Checks stop at the first failure and skip empty fields; e.g. series "45" fails with
            // the 4-digit message, while an empty series passes and is sent as null.
            f.birthDate.isNotBlank() && isoDoB == null ->
                "Дата рождения — дд.мм.гггг, не позже сегодня"
            f.passportSeries.isNotEmpty() && f.passportSeries.length != 4 ->
                "Серия паспорта — 4 цифры"
            f.passportNumber.isNotEmpty() && f.passportNumber.length != 6 ->
                "Номер паспорта — 6 цифр"
            f.passportIssueDate.isNotBlank() && isoIssue == null ->
                "Дата выдачи — дд.мм.гггг, не позже сегодня"
            f.passportDeptCode.isNotEmpty() && !DEPT_RE.matches(f.passportDeptCode) ->
                "Код подразделения — 000-000"
            f.inn.isNotEmpty() && !INN_RE.matches(f.inn) ->
                "ИНН физического лица — 12 цифр"
            f.snils.isNotEmpty() && !SNILS_RE.matches(f.snils) ->
                "СНИЛС — 11 цифр"
            else -> null
        }
        if (err != null) {
            _state.update { it.copy(fieldsError = err) }
            return
        }

        // Blank values are sent as explicit nulls, the rest trimmed.
        fun text(body: JsonObject, field: String, v: String?) {
            // e.g. "  abc " is sent as "abc"; "" or "   " is sent as an explicit JSON null, not
            // omitted.
            if (v.isNullOrBlank()) body.add(field, JsonNull.INSTANCE) else body.addProperty(field, v.trim())
        }

        // Dates are sent as the ISO conversions; SNILS is sent masked, in the form SNILS_RE
        // checks.
        val body = JsonObject().apply {
            text(this, "dateOfBirth", isoDoB)
            text(this, "passportSeries", f.passportSeries)
            text(this, "passportNumber", f.passportNumber)
            text(this, "passportIssuedBy", f.passportIssuedBy)
            text(this, "passportIssueDate", isoIssue)
            text(this, "passportDeptCode", f.passportDeptCode)
            text(this, "registrationAddress", f.registrationAddress)
            text(this, "inn", f.inn)
            text(this, "snils", f.snils)
            text(this, "profileEducation", f.profileEducation)
            text(this, "extraEducation", f.extraEducation)
        }
        _state.update { it.copy(savingFields = true, fieldsError = null) }
        viewModelScope.launch {
            when (val r = repo.updateProfileWithMissing(body)) {
                is Outcome.Success -> {
                    // Take the fields from the returned profile and make them the new snapshot.
                    val profile = r.data.profile
                    // Without a returned profile the submitted fields become the snapshot, so
                    // fieldsDirty turns false either way.
                    val df = profile?.let { DocFields.of(it) } ?: f
                    val missing = r.data.personalDataMissing ?: emptyList()
                    _state.update {
                        it.copy(
                            fields = df,
                            savedFields = df,
                            savingFields = false,
                            missing = missing,
                        )
                    }
                }

                is Outcome.Failure -> _state.update {
                    // fields and savedFields stay different, so the edits remain dirty and can be
                    // saved again.
                    it.copy(savingFields = false, fieldsError = r.message)
                }
            }
        }
    }

    private companion object {
        val INN_RE = Regex("^\\d{12}$")
        /**
         * Matches exactly the maskSnils output for 11 digits; a partial value such as "123-45"
         * fails.
         */
        val SNILS_RE = Regex("^\\d{3}-\\d{3}-\\d{3} \\d{2}$")
        val DEPT_RE = Regex("^\\d{3}-\\d{3}$")
    }
}
