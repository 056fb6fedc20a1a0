/*
 * Drives a record-then-parse dictation flow for a form, exposing one StateFlow of DictationState
 * that moves through IDLE, RECORDING, WORKING and back to IDLE. begin starts the recorder and a
 * seconds counter. finishAndParse stops it, uploads the PCM for transcription, sends the
 * transcript plus already filled values to the parse endpoint, and turns the reply into a preview
 * of fields and follow-up questions. togglePicked and dismissPreview then edit that preview. begin
 * must come first, because finishAndParse does nothing outside RECORDING.
 */
package ru.galranix.specialist.ui.dictation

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
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import ru.galranix.specialist.data.dictation.SpeechRecorder
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.DictationParseRequestDto

@HiltViewModel
class DictationViewModel @Inject constructor(
    private val api: ApiService,
    private val recorder: SpeechRecorder
) : ViewModel() {

    /**
     * Each update replaces the whole state with a copy, so readers of state always see a
     * consistent snapshot.
     */
    private val _state = MutableStateFlow(DictationState())
    val state: StateFlow<DictationState> = _state.asStateFlow()
    /**
     * Seconds-counter coroutine; cancelled by both finishAndParse and cancel.
     */
    private var ticker: Job? = null

    init {
        viewModelScope.launch {
            // Any exception, or a null or false flag from the server, leaves available as false.
            val available = runCatching { api.dictationStatus().available == true }.getOrDefault(false)
            _state.value = _state.value.copy(available = available)
        }
    }

    /** Начать запись. */
    fun begin(): Boolean {
        // Returning false while RECORDING or WORKING prevents a second recording from overlapping
        // the first or a pending parse.
        if (_state.value.phase != DictationPhase.IDLE) return false
        // The return inside onFailure leaves begin itself, so the phase stays IDLE and only the
        // error is set.
        runCatching { recorder.start() }.onFailure {
            _state.value = _state.value.copy(error = "Микрофон недоступен")
            return false
        }
        _state.value = _state.value.copy(phase = DictationPhase.RECORDING, seconds = 0, error = null)
        ticker = viewModelScope.launch {
            // The counter stops after MAX_SECONDS ticks, for example at 25, but the recorder
            // itself keeps running until stopped.
            repeat(MAX_SECONDS) {
                delay(1_000)
                _state.value = _state.value.copy(seconds = _state.value.seconds + 1)
            }
        }
        return true
    }

    /** Остановить запись, распознать речь и разобрать её под эту форму. */
    fun finishAndParse(
        form: String,
        section: String,
        filled: Map<String, String> = emptyMap(),
        answering: Boolean = false
    ) {
        if (_state.value.phase != DictationPhase.RECORDING) return
        // The preview is captured before the coroutine starts, so later answers merge into the
        // preview the user was actually looking at.
        val prior = _state.value.preview
        ticker?.cancel()
        val pcm = recorder.stop()
        // While WORKING, both begin and another finishAndParse are refused until the coroutine
        // sets IDLE.
        _state.value = _state.value.copy(phase = DictationPhase.WORKING)

        viewModelScope.launch {
            try {
                // Слишком короткая или слишком тихая запись — распознавать нечего.
                if (pcm.size < 8000 || recorder.peak(pcm) < 0.012f) {
                    _state.value = _state.value.copy(
                        phase = DictationPhase.IDLE,
                        preview = null,
                        error = "Не расслышал — попробуйте ещё раз"
                    )
                    return@launch
                }

                val audio = MultipartBody.Part.createFormData(
                    "audio", "speech.pcm",
                    pcm.toRequestBody("application/octet-stream".toMediaType())
                )
                // The sample rate is sent as a separate plain-text multipart part next to the
                // audio.
                val rate = "16000".toRequestBody("text/plain".toMediaType())
                // A null transcript becomes empty and is handled like silence.
                val transcript = api.transcribe(audio, rate).text?.trim().orEmpty()
                if (transcript.isEmpty()) {
                    _state.value = _state.value.copy(
                        phase = DictationPhase.IDLE,
                        preview = null,
                        error = "Не расслышал — попробуйте ещё раз"
                    )
                    return@launch
                }

                // Уже заполненные значения (поля открытого превью поверх переданных) отправляем серверу, пустые отбрасываем.
                val alreadyFilled = filled.toMutableMap().apply {
                    // Preview values override passed ones with the same key. For example, filled
                    // {a:"1"} with a preview field a whose fill is "" gives a = "", which the
                    // blank filter then drops.
                    prior?.fields?.forEach { put(it.key, it.fill) }
                }.filterValues { it.isNotBlank() }

                // An empty map is sent as null. Prior question texts are sent only when answering
                // and at least one question exists.
                val parsed = api.parseDictation(
                    DictationParseRequestDto(
                        text = transcript,
                        form = form,
                        section = section,
                        filled = alreadyFilled.ifEmpty { null },
                        asked = prior?.questions?.map { it.text }?.takeIf { answering && it.isNotEmpty() }
                    )
                )

                // Fields without a key are skipped. The value is kept only for JSON primitives, so
                // objects and arrays end up with a null value.
                val fields = parsed.fields.orEmpty().mapNotNull { dto ->
                    val key = dto.key ?: return@mapNotNull null
                    ParsedFieldUi(
                        key = key,
                        label = dto.label ?: key,
                        fill = dto.display ?: "",
                        value = dto.value?.takeIf { it.isJsonPrimitive }?.asString
                    )
                }
                // Questions with no key or only whitespace text are discarded.
                val questions = parsed.questions.orEmpty().mapNotNull { q ->
                    val key = q.key ?: return@mapNotNull null
                    val text = q.text?.trim().orEmpty()
                    if (text.isEmpty()) null else DictationQuestionUi(key, text)
                }

                // Речь распознана, но ни полей, ни вопросов из неё не получилось — сообщаем об этом.
                if (fields.isEmpty() && questions.isEmpty()) {
                    _state.value = _state.value.copy(
                        phase = DictationPhase.IDLE,
                        preview = null,
                        error = if (answering) {
                            "Распознал «$transcript», но не понял, к чему это отнести"
                        } else {
                            "Распознал «$transcript», но не понял, в какие поля это положить"
                        }
                    )
                    return@launch
                }

                // When answering, new fields replace matching keys but keep their checked flag,
                // and unknown keys are appended. For example, prior [a✓, b] and new [a, c] give
                // [a✓, b, c]. The two transcripts are joined with " · ", while leftover and
                // questions come only from the new reply.
                val preview = if (answering && prior != null) {
                    // Ответ на прошлые вопросы достраивает текущее превью:
                    // у уже показанных полей сохраняются отметки.
                    val byKey = prior.fields.toMutableList()
                    fields.forEach { f ->
                        val i = byKey.indexOfFirst { it.key == f.key }
                        if (i == -1) byKey += f else byKey[i] = f.copy(checked = byKey[i].checked)
                    }
                    DictationPreview(
                        transcript = "${prior.transcript} · $transcript",
                        fields = byKey,
                        leftover = parsed.leftover,
                        questions = questions
                    )
                } else {
                    // Without answering, or with no prior preview, the new result replaces the old
                    // preview entirely.
                    DictationPreview(transcript, fields, parsed.leftover, questions)
                }
                _state.value = _state.value.copy(phase = DictationPhase.IDLE, preview = preview, error = null)
            } catch (e: Exception) {
                // Any failure in transcription, parsing or mapping clears the preview and returns
                // to IDLE so that recording can start again.
                _state.value = _state.value.copy(
                    phase = DictationPhase.IDLE,
                    preview = null,
                    error = "Не удалось разобрать реплику"
                )
            }
        }
    }

    fun togglePicked(key: String) {
        // This is a no-op without a preview, and it flips checked on every field with the given
        // key.
        val prev = _state.value.preview ?: return
        _state.value = _state.value.copy(
            preview = prev.copy(
                fields = prev.fields.map { if (it.key == key) it.copy(checked = !it.checked) else it }
            )
        )
    }

    fun dismissPreview() {
        // Phase and error are left untouched.
        _state.value = _state.value.copy(preview = null)
    }

    fun cancel() {
        // The ticker is cancelled in any phase, but the recorder is stopped only while RECORDING.
        // A WORKING coroutine is not interrupted.
        ticker?.cancel()
        if (_state.value.phase == DictationPhase.RECORDING) {
            recorder.stop()
            _state.value = _state.value.copy(phase = DictationPhase.IDLE)
        }
    }

    override fun onCleared() {
        // The recorder is stopped whatever the phase when the ViewModel is destroyed.
        recorder.stop()
    }

    companion object {
        private const val MAX_SECONDS = 25   // предел счётчика секунд записи
    }
}
