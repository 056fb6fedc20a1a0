/*
 * Backs the detail screen of one inspection request. It reads the request id from saved state and
 * exposes repository flows as StateFlows that stay active for 5 seconds after the last subscriber
 * leaves. Screen-local state is held in private MutableStateFlows. refresh(), first called from
 * init, reloads the request, then expenses, then form prefetch, while media and the chat unread
 * count reload in parallel. The media list merges the local pending queue with the last server
 * listing. User actions go through runAction or start, which set a loading state and then either
 * clear it or store the failure message.
 */
package ru.galranix.specialist.ui.request

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.galranix.specialist.capture.LocationProvider
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.repository.AccessRepository
import ru.galranix.specialist.data.repository.ChatRepository
import ru.galranix.specialist.data.repository.ExpenseRepository
import ru.galranix.specialist.data.repository.FaultCodeRepository
import ru.galranix.specialist.data.repository.FormRepository
import ru.galranix.specialist.data.repository.MediaRepository
import ru.galranix.specialist.data.repository.RequestRepository
import ru.galranix.specialist.domain.ExpenseList
import ru.galranix.specialist.domain.InspectionRequest
import ru.galranix.specialist.domain.MediaItem
import ru.galranix.specialist.domain.RequestStatus
import ru.galranix.specialist.util.Outcome

@HiltViewModel
class RequestDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val requestRepository: RequestRepository,
    private val mediaRepository: MediaRepository,
    private val locationProvider: LocationProvider,
    private val tokenStore: TokenStore,
    private val accessRepository: AccessRepository,
    private val faultCodeRepository: FaultCodeRepository,
    private val chatRepository: ChatRepository,
    private val expenseRepository: ExpenseRepository,
    private val formRepository: FormRepository,
) : ViewModel() {
    /**
     * Assigned before the flows below are built, because their initializers pass this value to the
     * repositories.
     */
    val requestId: String = savedStateHandle["id"] ?: ""

    /** Текущий токен доступа (null — нет токена). */
    val authToken: StateFlow<String?> = tokenStore.accessTokenFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Null until the first emission, and also whenever nothing is collecting. refresh() uses that
     * null to decide whether a failed load should be shown.
     */
    val request: StateFlow<InspectionRequest?> = requestRepository
        .observeRequest(requestId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /** Непрочитанные сообщения чата заявки. */
    val chatUnread: StateFlow<Int> = chatRepository.unreadFor(requestId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    /**
     * Stays null until the first init coroutine resolves it, so refreshExpenses and prefetchForms
     * fall back to tokenStore.userId() on their own.
     */
    private val myUserId = MutableStateFlow<String?>(null)

    /**
     * Чат доступен исполнителю заявки; пока пользователь не известен — по статусу
     * (не CREATED и не UNKNOWN).
     */
    val chatAvailable: StateFlow<Boolean> = combine(request, myUserId) { req, me ->
        when {
            // Branch order matters: with no request there is nothing to open the chat for.
            req == null -> false
            // Once the user is known, status is ignored. For example, me = "u1" with specialistId
            // = "u2" gives false even for IN_PROGRESS.
            me != null -> req.specialistId == me
            else -> req.status != RequestStatus.CREATED && req.status != RequestStatus.UNKNOWN
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * Null means either not loaded yet or not the current user's request; refreshExpenses resets
     * it to null for other users' requests.
     */
    private val _expenses = MutableStateFlow<ExpenseList?>(null)
    val expenses: StateFlow<ExpenseList?> = _expenses.asStateFlow()

    /** Результат последней серверной сверки медиа заявки. */
    private val serverMedia = MutableStateFlow<List<MediaItem>>(emptyList())

    /**
     * Список строится из двух источников — pending-медиа этой заявки и серверного
     * (подтверждённые). Pending показываем сразу, до подтверждения сервером.
     */
    val media: StateFlow<List<MediaItem>> = combine(
        mediaRepository.observePending(requestId),
        serverMedia,
    ) { pending, server -> pending + server }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Shared by start, runAction and clearError, and each new action replaces the whole previous
     * state.
     */
    private val _action = MutableStateFlow(DetailActionState())
    val action: StateFlow<DetailActionState> = _action.asStateFlow()

    /** Ошибка первичной загрузки карточки (null — нет ошибки). */
    private val _loadError = MutableStateFlow<String?>(null)
    val loadError: StateFlow<String?> = _loadError.asStateFlow()

    init {
        // Runs concurrently with refresh(), so refresh cannot rely on myUserId already being set.
        viewModelScope.launch { myUserId.value = tokenStore.userId() }
        refresh()
        // Решение по расходам этой заявки — перечитываем расходы.
        viewModelScope.launch {
            // decided carries request ids, and only an id matching this screen triggers a reload.
            expenseRepository.decided.collect { id ->
                if (id == requestId) refreshExpenses()
            }
        }
    }

    init {
        // Очередь pending-медиа уменьшилась (отправлено или отклонено) — перечитываем серверные
        // медиа. При пополнении очереди ждём доставку, не дёргаем листинг.
        viewModelScope.launch {
            // Starting at Int.MAX_VALUE makes the first emission count as a decrease, so start-up
            // fetches the server list here as well as in refresh(). For example, 3 → 2 refetches,
            // but 2 → 4 does not.
            var lastCount = Int.MAX_VALUE
            mediaRepository.observePending(requestId).collect { pending ->
                if (pending.size < lastCount) refreshMedia()
                // Updated after the comparison, so each emission is compared with the previous
                // one.
                lastCount = pending.size
            }
        }
    }

    /** Готовность документов заявки, null — заявка не в работе. */
    data class DocsReadiness(
        val actMissing: Boolean,
        val vu25Missing: Boolean,
        val investigationMissing: Boolean,
    )
    /**
     * Null until refreshDocs runs, and reset to null whenever the request is not ACCEPTED or
     * IN_PROGRESS.
     */
    private val _docs = MutableStateFlow<DocsReadiness?>(null)
    val docs: StateFlow<DocsReadiness?> = _docs.asStateFlow()

    /** Человеческое название кода отказа. */
    val faultLabel: StateFlow<String?> = request
        .map { it?.faultCodeId }
        .distinctUntilChanged()
        .map { id -> faultCodeRepository.label(id) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Null means the finish dialog is closed. openFinishCheck sets a default FinishCheck first and
     * then replaces it with the result.
     */
    private val _finishCheck = MutableStateFlow<FinishCheck?>(null)
    val finishCheck: StateFlow<FinishCheck?> = _finishCheck.asStateFlow()

    fun refresh() {
        // Cleared up front so a retry hides the old error while loading.
        _loadError.value = null
        viewModelScope.launch {
            val r = requestRepository.refreshRequest(requestId)
            // Reduces to r being a Failure; the error is only shown when no request is available,
            // and with a request already available a failed reload is silent.
            if (r !is Outcome.Success && r is Outcome.Failure && request.value == null) {
                _loadError.value = r.message
            }
            // Расходы своей заявки.
            refreshExpenses()
            // Предзагрузка форм.
            prefetchForms()
        }
        // Started outside the coroutine above, so media and unread count do not wait for the
        // request reload.
        refreshMedia()
        viewModelScope.launch { chatRepository.refreshUnread() }
    }

    /** Карточка СВОЕЙ заявки → тянем расходы; чужой — сбрасываем. */
    private suspend fun refreshExpenses() {
        // Gives up without touching _expenses if the user or the cached request is unknown.
        val me = myUserId.value ?: tokenStore.userId() ?: return
        // Reads the repository cache rather than request, so it works even when request has no
        // collector.
        val mine = (requestRepository.cached(requestId) ?: return).specialistId == me
        if (!mine) { _expenses.value = null; return }
        val r = expenseRepository.load(requestId)
        // On failure the previous list is kept.
        if (r is Outcome.Success) _expenses.value = r.data
    }

    /** Предзагрузка форм своей заявки в статусе ACCEPTED / IN_PROGRESS. */
    private suspend fun prefetchForms() {
        // Same user resolution as refreshExpenses; prefetch only runs for the current user's
        // request in ACCEPTED or IN_PROGRESS.
        val me = myUserId.value ?: tokenStore.userId() ?: return
        val req = requestRepository.cached(requestId) ?: return
        if (req.specialistId != me) return
        if (req.status != RequestStatus.ACCEPTED && req.status != RequestStatus.IN_PROGRESS) return
        // techCondition is true only when the request kind code equals "tech_condition".
        formRepository.prefetch(requestId, techCondition = req.kind.code == "tech_condition")
    }

    /** Серверная сверка медиа (ошибки игнорируются). */
    private fun refreshMedia() {
        viewModelScope.launch {
            val r = mediaRepository.fetchServerMedia(requestId)
            // On failure the last server listing stays in place.
            if (r is Outcome.Success) serverMedia.value = r.data
        }
    }

    /**
     * claim and release report progress and errors through action.
     */
    fun claim() = runAction { requestRepository.claim(requestId) }
    fun release() = runAction { requestRepository.release(requestId) }

    /** Проверка недостающих документов заявки в работе. */
    fun refreshDocs() {
        viewModelScope.launch {
            // Does nothing while the request is not available.
            val req = request.value ?: return@launch
            if (req.status != RequestStatus.ACCEPTED && req.status != RequestStatus.IN_PROGRESS) {
                _docs.value = null; return@launch
            }
            // A null result leaves the previous readiness unchanged.
            val missing = requestRepository.docsMissing(
                requestId, techCondition = req.kind.code == "tech_condition",
            ) ?: return@launch
            // Entries containing "ВУ-25" set vu25Missing and any other entry sets actMissing. For
            // example, ["ВУ-25 …"] gives act false, vu25 true and investigation true.
            _docs.value = DocsReadiness(
                actMissing = missing.any { !it.contains("ВУ-25") },
                vu25Missing = missing.any { it.contains("ВУ-25") },
                investigationMissing = missing.isNotEmpty(),
            )
        }
    }

    /** Открыть диалог завершения и проверить готовность на backend-е. */
    fun openFinishCheck() {
        // The dialog opens at once in its default state while the checks below run.
        _finishCheck.value = FinishCheck()
        viewModelScope.launch {
            // Сколько фото/форм ещё в буфере (диск) — до бэка не доехали.
            val mediaPending = mediaRepository.pendingCount(requestId)
            // Свежие формы — на бэк перед чеком: dod ниже их и не увидит без этого.
            formRepository.flush(requestId)
            // Counted after flush, so forms sent just now are not reported as pending.
            val formsPending = formRepository.pendingCount(requestId)
            // A null dod gives ready = null and an empty reasons list.
            val dod = requestRepository.dod(requestId)
            // A snapshot of current access state; when training is null, introLeft is treated as 0
            // and the intro is not allowed.
            val training = accessRepository.state.value.training
            _finishCheck.value = FinishCheck(
                loading = false,
                ready = dod?.ready,
                reasons = dod?.reasons.orEmpty().mapNotNull { r ->
                    // label — имя причины, detail — короткое пояснение.
                    val label = r.label ?: return@mapNotNull null
                    // Reasons without a label are dropped. Label "Photos" with detail "2 missing"
                    // becomes "Photos: 2 missing", and a blank detail gives just "Photos".
                    if (r.detail.isNullOrBlank()) label else "$label: ${r.detail}"
                },
                pendingMedia = mediaPending,
                pendingForms = formsPending,
                introAllowed = request.value?.isTraining == true && (training?.introLeft ?: 0) > 0,
            )
        }
    }

    fun closeFinishCheck() { _finishCheck.value = null }

    /** Завершение после диалога-подтверждения. */
    fun finish() {
        // The dialog is closed before finishing, and the outcome is shown through action.
        _finishCheck.value = null
        runAction { requestRepository.finishInspection(requestId) }
    }

    /** Сохранение подписи медиа на сервере. */
    fun saveCaption(mediaId: String, caption: String) = runAction {
        // The server list is refetched only on success, and the outcome is returned so runAction
        // can report it.
        val r = mediaRepository.updateCaption(requestId, mediaId, caption)
        if (r is Outcome.Success) refreshMedia()
        r
    }

    /** Удаление подтверждённого медиа на сервере. */
    fun deleteMedia(mediaId: String) = runAction {
        // Same pattern as saveCaption: refetch on success and return the outcome.
        val r = mediaRepository.deleteServerMedia(requestId, mediaId)
        if (r is Outcome.Success) refreshMedia()
        r
    }

    /** Удаление отклонённого медиа из очереди. */
    fun dropRejected(outboxId: Long) {
        // Has no loading or error state. The pending-queue collector refetches server media once
        // the queue shrinks.
        viewModelScope.launch { mediaRepository.dropRejected(outboxId) }
    }

    /**
     * Not built on runAction because it first reads the location; if there is no fix, null
     * coordinates are sent.
     */
    fun start() {
        _action.value = DetailActionState(loading = true)
        viewModelScope.launch {
            val point = locationProvider.current() // координаты старта
            when (val r = requestRepository.startInspection(requestId, point?.lat, point?.lng)) {
                is Outcome.Success -> _action.value = DetailActionState()
                is Outcome.Failure -> _action.value = DetailActionState(error = r.message)
            }
        }
    }

    /**
     * The block must return an Outcome. Success resets action to its default, and Failure keeps
     * only the message.
     */
    private fun runAction(block: suspend () -> Outcome<Unit>) {
        _action.value = DetailActionState(loading = true)
        viewModelScope.launch {
            when (val r = block()) {
                is Outcome.Success -> _action.value = DetailActionState()
                is Outcome.Failure -> _action.value = DetailActionState(error = r.message)
            }
        }
    }

    /**
     * Copies the current state, so only the error is dropped and the loading flag stays as it was.
     */
    fun clearError() { _action.value = _action.value.copy(error = null) }
}
