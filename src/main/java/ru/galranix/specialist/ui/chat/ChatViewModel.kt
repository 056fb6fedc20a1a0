package ru.galranix.specialist.ui.chat

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.galranix.specialist.data.repository.ChatRepository
import ru.galranix.specialist.data.repository.ChatSource
import ru.galranix.specialist.data.repository.MessagesRepository
import ru.galranix.specialist.data.repository.RequestRepository
import ru.galranix.specialist.data.repository.SUPPORT_THREAD
import ru.galranix.specialist.data.repository.SUPPORT_TITLE
import ru.galranix.specialist.util.Outcome

/**
 * Экран чата по заявке. Источник сообщений выбирается по параметру thread в маршруте:
 * с ним — диалог из [MessagesRepository], без него — чат заявки из [ChatRepository].
 */
@HiltViewModel
class ChatViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val chatRepository: ChatRepository,
    messagesRepository: MessagesRepository,
    requestRepository: RequestRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    val requestId: String = savedStateHandle.get<String>("id").orEmpty()

    /** Параметр thread из маршрута; null — чат заявки. */
    val thread: String? = savedStateHandle.get<String>("thread")

    /** Источник выбирается один раз на жизнь ViewModel — по параметру thread. */
    private val source: ChatSource =
        thread?.let(messagesRepository::source) ?: chatRepository.source(requestId)

    /**
     * Номер заявки: реактивно читаем заявку и отдаём её номер, либо null.
     * Пустой номер приводим к null.
     */
    val requestNumber: StateFlow<String?> =
        requestRepository.observeRequest(requestId)
            .map { request -> request?.requestNumber?.takeIf { it.isNotBlank() } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Название ветки из списка веток ([MessagesRepository] хранит названия); null — чат заявки.
     * Пока список не загружен, поддержка зовётся по-своему, канал — по ключу.
     */
    val threadTitle: String? = thread?.let { key ->
        messagesRepository.threads.value.firstOrNull { it.key == key }?.title
            ?: if (key == SUPPORT_THREAD) SUPPORT_TITLE else key
    }

    /** Ключ уведомлений этого диалога — ключ источника. */
    val notificationKey: String get() = source.key

    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state.asStateFlow()

    /**
     * Id последнего чужого сообщения, уже отмеченного прочитанным: повторная пометка
     * того же хвоста не нужна.
     */
    private var lastReadForeignId: String? = null

    /**
     * Текущий прогон загрузки. Пока он идёт, новый вызов [reload] не стартует второй прогон,
     * а помечает повтор ([reloadAgain], [markReadAgain]).
     */
    private var loadJob: Job? = null
    private var reloadAgain = false
    private var markReadAgain = false

    /**
     * Сериализует загрузку ленты и слияние отправленного сообщения: ровно один
     * [ChatSource.load] за раз.
     */
    private val loadMutex = Mutex()

    init {
        // Входящее по ключу этого диалога перезагружает ленту.
        viewModelScope.launch {
            chatRepository.incoming.filter { it == source.key }.collect { reload() }
        }
    }

    /**
     * Загружает ленту. [markRead] требует пометить прочитанным даже при том же хвосте.
     * Повторные вызовы коалесцируются: если прогон уже идёт, после него выполнится ещё один.
     */
    fun reload(markRead: Boolean = false) {
        val current = loadJob
        if (current != null && current.isActive) {
            reloadAgain = true
            markReadAgain = markReadAgain || markRead
            return
        }
        // All reads and writes of loadJob, reloadAgain and markReadAgain happen on
        // viewModelScope's dispatcher, so the check-then-launch above and the loop below do not
        // race as long as reload is called from the main thread.
        loadJob = viewModelScope.launch {
            reloadAgain = false
            loadOnce(markRead = markRead)
            // The loop drains requests that arrived during a run: any number of reload calls while
            // busy collapse into one extra loadOnce, and markRead is ORed across them so an
            // explicit request is not lost.
            while (true) {
                // markReadAgain is taken and cleared before checking reloadAgain, so a flag left
                // without a pending reload is dropped rather than carried into a later, unrelated
                // run.
                val runMarkRead = markReadAgain
                markReadAgain = false
                if (!reloadAgain) break
                reloadAgain = false
                loadOnce(markRead = runMarkRead)
            }
        }
    }

    private suspend fun loadOnce(markRead: Boolean) {
        // Загрузка под [loadMutex]: не пересекается с другой загрузкой и со слиянием отправленного.
        loadMutex.withLock {
            when (val outcome = source.load()) {
                is Outcome.Success -> {
                    val thread = outcome.data
                    _state.update {
                        it.copy(
                            loading = false,
                            messages = thread.messages,
                            canWrite = thread.canWrite,
                            loadError = null,
                            readOnlyReason = thread.readOnlyReason,
                            pinned = thread.pinned,
                        )
                    }
                    // The read marker follows the last message not sent by this user; own messages
                    // never trigger markRead, and a feed with only own messages gives null, which
                    // skips marking unless markRead is set.
                    val tail = thread.messages.lastOrNull { !it.mine }?.id
                    // Хвост, уже отмеченный в прошлой загрузке, повторно не помечаем;
                    // при явном markRead помечаем всегда.
                    if (markRead || (tail != null && tail != lastReadForeignId)) {
                        // Recorded before markRead is called, so a failing or slow markRead does
                        // not cause the same tail to be marked again on the next load.
                        lastReadForeignId = tail
                        source.markRead()
                    }
                }
                is Outcome.Failure -> _state.update {
                    // Ошибку загрузки показываем только при пустой ленте: уже загруженную
                    // ленту ошибкой не заменяем.
                    if (it.messages.isEmpty()) it.copy(loading = false, loadError = outcome.message)
                    else it.copy(loading = false)
                }
            }
        }
    }

    fun send(text: String) {
        val current = _state.value
        val body = text.trim()
        val photo = current.photo
        // A second tap while sending or while a photo is still being prepared is ignored; text of
        // only whitespace with no photo sends nothing.
        if (current.sending || current.preparingPhoto || (body.isEmpty() && photo == null)) return
        _state.update { it.copy(sending = true, sendError = null) }
        viewModelScope.launch {
            val result = photo?.let {
                // A photo without a caption goes with an empty text: the API takes a text part
                // with every file.
                source.sendPhoto(it.file, it.mimeType, body)
            } ?: source.sendText(body)
            when (result) {
                is Outcome.Success -> {
                    val thread = result.data
                    // Слияние под loadMutex: либо полная загрузка уже принесла отправленное
                    // (лента не меняется), либо оно добавляется в конец ленты.
                    loadMutex.withLock {
                        // The prepared file is deleted only after a successful send; on failure it
                        // stays attached so the user can retry.
                        photo?.file?.delete()
                        _state.update {
                            // The dedupe by id covers the case where an incoming-triggered reload
                            // already fetched the sent message before this merge took the lock.
                            val appendedMessages = if (it.messages.any { message -> message.id == thread.id }) {
                                it.messages
                            } else {
                                it.messages + thread
                            }
                            it.copy(
                                messages = appendedMessages,
                                sending = false,
                                photo = null,
                                sentTick = it.sentTick + 1,
                                sentText = text,
                            )
                        }
                    }
                }
                is Outcome.Failure -> _state.update {
                    it.copy(
                        sending = false,
                        sendError = result.message,
                    )
                }
            }
        }
    }

    fun attach(uri: Uri, deleteSource: File? = null) {
        _state.update { it.copy(preparingPhoto = true, sendError = null) }
        viewModelScope.launch {
            // preparingPhoto blocks send until this finishes, so a message cannot go out with a
            // half-prepared image.
            val prepared = ChatImages.prepare(context, uri)
            // Временную копию исходного изображения удаляем после любого исхода;
            // источник по uri не трогаем.
            deleteSource?.delete()
            prepared
                .onSuccess { photo ->
                    _state.value.photo?.file?.delete()
                    _state.update { it.copy(photo = photo, preparingPhoto = false) }
                }
                .onFailure { error ->
                    _state.update {
                        it.copy(
                            preparingPhoto = false,
                            sendError = error.message.orEmpty().ifBlank { "Можно прикрепить только снимок: JPG, PNG, HEIC или WebP" },
                        )
                    }
                }
        }
    }

    fun removePhoto() {
        _state.value.photo?.file?.delete()
        _state.update { it.copy(photo = null) }
    }

    fun clearSendError() = _state.update { it.copy(sendError = null) }

    /** Экран на переднем плане: отмечаем диалог видимым. */
    fun onShown() = chatRepository.setVisible(source.key)

    /** Экран ушёл на фон: снимаем отметку видимости диалога. */
    fun onHidden() = chatRepository.clearVisible(source.key)

    override fun onCleared() {
        // Временный файл прикреплённого снимка больше не нужен.
        _state.value.photo?.file?.delete()
        // Visibility is cleared here too, so leaving the screen without onHidden does not leave
        // the dialog marked as visible and its notifications suppressed.
        chatRepository.clearVisible(source.key)
    }
}
