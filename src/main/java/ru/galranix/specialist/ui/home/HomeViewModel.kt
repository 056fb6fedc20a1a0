package ru.galranix.specialist.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.repository.AccessRepository
import ru.galranix.specialist.data.repository.FormRepository
import ru.galranix.specialist.data.repository.MessagesRepository
import ru.galranix.specialist.data.repository.RequestRepository
import ru.galranix.specialist.domain.InspectionRequest
import ru.galranix.specialist.domain.RequestStatus
import ru.galranix.specialist.domain.TrainingStatus
import ru.galranix.specialist.ui.finance.Earnings
import ru.galranix.specialist.ui.finance.toEarnings
import ru.galranix.specialist.ui.finance.toLive

/** Главная «Сегодня»: имя, счётчики заявок, баланс, обучение и непрочитанные сообщения. */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val requestRepository: RequestRepository,
    private val api: ApiService,
    tokenStore: TokenStore,
    accessRepository: AccessRepository,
    private val formRepository: FormRepository,
    private val messagesRepository: MessagesRepository,
) : ViewModel() {

    val userName: StateFlow<String?> = tokenStore.userNameFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /** Счётчики «моих» заявок по статусам плюс размер пула. */
    val stats: StateFlow<HomeStats> = combine(requestRepository.observePool(), requestRepository.observeMine()) { pool, mine ->
        mine.toStats().copy(available = pool.size)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), HomeStats())

    private val _liveBalance = MutableStateFlow<Int?>(null)
    val liveBalance: StateFlow<Int?> = _liveBalance.asStateFlow()

    private val _earnings = MutableStateFlow<Earnings?>(null)
    val earnings: StateFlow<Earnings?> = _earnings.asStateFlow()

    val training: StateFlow<TrainingStatus?> = accessRepository.state
        .map { it.training }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), accessRepository.state.value.training)

    val messagesUnread: StateFlow<Int> = messagesRepository.threads
        .map { threads -> threads.sumOf { it.unread } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    /** Обновляет списки заявок, финансы и сообщения; ошибки сети оставляют прежние значения. */
    fun refresh() {
        viewModelScope.launch { requestRepository.refreshPool() }
        viewModelScope.launch {
            requestRepository.refreshMine()
            // Forms of requests in work are cached for offline use.
            formRepository.prefetchWorking(requestRepository.observeMine().first())
        }
        viewModelScope.launch {
            runCatching { api.requestsFinance().toEarnings() }.onSuccess { _earnings.value = it }
        }
        viewModelScope.launch {
            runCatching { api.specialistFinance().toLive() }.onSuccess { _liveBalance.value = it?.balance }
        }
        viewModelScope.launch { messagesRepository.refresh() }
    }
}

/**
 * Counts requests with the given status; sampleCode comes from the first match in list order, and
 * is null when none match or its number is blank.
 */
private fun List<InspectionRequest>.statFor(status: RequestStatus): HomeStat {
    val inStatus = filter { it.status == status }
    return HomeStat(
        count = inStatus.size,
        sampleCode = inStatus.firstOrNull()?.requestNumber?.takeIf { it.isNotBlank() },
    )
}

/**
 * Считает счётчики плашек по статусам заявок.
 *
 * «На осмотре» — заявки в статусе IN_PROGRESS, счётчик «Назначено» всегда 0.
 */
internal fun List<InspectionRequest>.toStats(): HomeStats = HomeStats(
    assigned = HomeStat(0, null),
    accepted = statFor(RequestStatus.ACCEPTED),
    onSite = statFor(RequestStatus.IN_PROGRESS),
    actsSigned = statFor(RequestStatus.ACT_SIGNED),
)
