/*
 * Holds app-wide state for navigation. On creation it requests a sync whenever connectivity
 * reports online, registers the push token once a login is seen, and restores cached access state.
 * It republishes login status, the online flag, the pending-send count, access state and deep-link
 * targets from the repositories and the bus, each paired with a consume call. Access polling runs
 * only between the caller's startAccessPolling and stopAccessPolling calls.
 */
package ru.galranix.specialist.ui.nav

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.local.FormDao
import ru.galranix.specialist.data.local.OutboxDao
import ru.galranix.specialist.data.push.DeepLinkBus
import ru.galranix.specialist.data.push.PushTokenManager
import ru.galranix.specialist.data.repository.AccessRepository
import ru.galranix.specialist.data.repository.AuthRepository
import ru.galranix.specialist.data.sync.SyncManager
import ru.galranix.specialist.util.ConnectivityObserver

@HiltViewModel
class AppViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    connectivity: ConnectivityObserver,
    outboxDao: OutboxDao,
    formDao: FormDao,
    private val syncManager: SyncManager,
    private val pushTokenManager: PushTokenManager,
    private val deepLinkBus: DeepLinkBus,
    private val accessRepository: AccessRepository,
) : ViewModel() {

    init {
        // Every true value requests a sync, and false values are dropped, so going offline
        // triggers nothing.
        connectivity.online
            .filter { it }
            .onEach { syncManager.requestSync() }
            .launchIn(viewModelScope)

        // Suspends until the first logged-in emission, then registers the token once; a later
        // re-login in the same ViewModel does not register again.
        viewModelScope.launch {
            authRepository.isLoggedIn()
                .filter { it }
                .first()
            pushTokenManager.registerCurrentToken()
        }

        // Подгружаем закэшированное состояние доступа для быстрого старта.
        viewModelScope.launch { accessRepository.restoreCached() }
    }

    /** Состояние доступа. */
    val access = accessRepository.state
    val accessGranted = accessRepository.granted
    val openOnboarding = accessRepository.openOnboarding

    fun consumeGranted() = accessRepository.consumeGranted()

    /**
     * Периодически перепроверяет доступ, пока пользователь вошёл в аккаунт.
     */
    fun startAccessPolling() {
        // Prevents a second loop; a cancelled or finished job reports isActive false, so a new
        // loop can start.
        if (accessPolling?.isActive == true) return
        accessPolling = viewModelScope.launch {
            while (true) {
                // Reads the current login state on each pass, so after logout the loop keeps
                // ticking without refreshing and resumes refreshing after a new login. The first
                // refresh runs immediately, then once every 60,000 ms.
                if (authRepository.isLoggedIn().first()) {
                    accessRepository.refresh()
                }
                delay(ACCESS_POLL_MS)
            }
        }
    }

    fun stopAccessPolling() {
        // Setting the field to null after cancel lets the next startAccessPolling launch a fresh
        // job.
        accessPolling?.cancel()
        accessPolling = null
    }

    /**
     * The current polling job, or null when polling was never started or was stopped.
     */
    private var accessPolling: Job? = null

    fun consumeOnboarding() = accessRepository.consumeOnboarding()

    // null — статус входа ещё не получен.
    val isLoggedIn = authRepository.isLoggedIn()
        .map { it }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Seeded with isOnlineNow so the first read reflects real connectivity before the flow emits;
     * the upstream stops 5 s after the last collector leaves.
     */
    val online = connectivity.online
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), connectivity.isOnlineNow())

    /** Сколько действий ждёт отправки на сервер (анкеты + оффлайн-действия). */
    val pendingCount = combine(
        outboxDao.observeCount(),
        formDao.observeCount(),
    ) { offline, forms -> offline + forms }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    /** Реферальный код из диплинка. */
    val pendingReferral = deepLinkBus.pendingReferral

    fun consumeReferral() = deepLinkBus.consumeReferral()

    /** Токен сброса пароля из диплинка. */
    val pendingResetToken = deepLinkBus.pendingResetToken

    fun consumeReset() = deepLinkBus.consumeReset()

    /** id заявки из push-уведомления. */
    val deepLinkRequestId = deepLinkBus.pendingRequestId

    fun consumeDeepLink() = deepLinkBus.consume()

    /** id чата из push-уведомления. */
    val deepLinkChatId = deepLinkBus.pendingChatId

    fun consumeChatDeepLink() = deepLinkBus.consumeChat()

    /** id расходов из push-уведомления. */
    val deepLinkExpensesId = deepLinkBus.pendingExpensesId

    fun consumeExpensesDeepLink() = deepLinkBus.consumeExpenses()

    /** Тред из push-уведомления. */
    val deepLinkThread = deepLinkBus.pendingThread

    fun consumeThreadDeepLink() = deepLinkBus.consumeThread()

    fun logout() {
        // Runs in viewModelScope, so it is cancelled if the ViewModel is cleared first; polling is
        // not stopped here, but its loop skips refreshes once logged out.
        viewModelScope.launch { authRepository.logout() }
    }

    private companion object {
        /** Период обновления статуса доступа (1 мин). */
        const val ACCESS_POLL_MS = 60_000L
    }
}
