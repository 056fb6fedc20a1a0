/*
 * Downloads a PDF over HTTP into the app cache so a screen can render it from a local file.
 * Construction runs load, which resets the state to loading and launches download in
 * viewModelScope. download makes the blocking OkHttp call on the IO dispatcher and either returns
 * the written file or throws. load turns that outcome into one State emitted through state.
 */
package ru.galranix.specialist.ui.pdf

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Скачивает PDF с API во временный файл в cacheDir, чтобы [PdfViewerScreen]
 * отрендерил его локально.
 */
@HiltViewModel
class PdfViewerViewModel @Inject constructor(
    savedState: SavedStateHandle,
    @Named("main") private val client: OkHttpClient,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * A missing argument gives an empty string rather than null, so download can still build a
     * URL.
     */
    val path: String = savedState.get<String>("path").orEmpty()
    val title: String = savedState.get<String>("title").orEmpty().ifBlank { "" }

    data class State(
        val loading: Boolean = true,
        val file: File? = null,
        val error: String? = null,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        // Resetting first makes a retry show loading again and drops any earlier file or error.
        _state.value = State(loading = true)
        viewModelScope.launch {
            _state.value = try {
                State(loading = false, file = download())
            } catch (e: IOException) {
                State(loading = false, error = "Нет связи с сервером — документ формируется там. Проверьте интернет и повторите.")
            } catch (e: Exception) {
                State(loading = false, error = e.message ?: "Не удалось открыть документ")
            }
        }
    }

    private suspend fun download(): File = withContext(Dispatchers.IO) {
        val url = "https://docs.example/api/" + path.trimStart(*charArrayOf())
        val req = Request.Builder().url(url).get().build()
        // use closes the response and its body after either branch.
        client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) {
                val raw = resp.body?.string().orEmpty()
                // A server message in a JSON-like error field wins, so {"error":"expired"} yields
                // expired; otherwise the status code picks the text.
                val msg = Regex("\"error\"\\s*:\\s*\"([^\"]+)\"").find(raw)
                    ?.groupValues?.get(1)
                    ?: when (resp.code) {
                        401 -> "Сессия истекла — войдите заново"
                        403 -> "Нет доступа к этому документу"
                        404 -> "Документ не найден"
                        else -> "Сервер не смог сформировать документ (${resp.code})"
                    }
                // This is not an IOException, so load shows this message instead of the
                // connectivity text.
                throw IllegalStateException(msg)
            }
            val dir = File(context.cacheDir, "pdf").apply { mkdirs() }
            val safe = title.replace(Regex(""), "_").trim(*charArrayOf())
            // A blank name falls back to document.pdf, and outputStream overwrites any existing
            // file with that name.
            val file = File(dir, (safe.ifBlank { "document" }) + ".pdf")
            (resp.body?.byteStream()
                ?: throw IllegalStateException("Сервер прислал пустой документ"))
                .use { input -> file.outputStream().use { out -> input.copyTo(out) } }
            file
        }
    }
}
