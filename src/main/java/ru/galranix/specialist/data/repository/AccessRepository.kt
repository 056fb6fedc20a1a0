package ru.galranix.specialist.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.domain.AccessState
import ru.galranix.specialist.domain.toStatus

@Singleton
class AccessRepository @Inject constructor(
    private val api: ApiService,
    private val tokenStore: TokenStore
) {
    private val _state = MutableStateFlow(AccessState())
    val state: StateFlow<AccessState> = _state.asStateFlow()

    private val _granted = MutableStateFlow(false)
    val granted: StateFlow<Boolean> = _granted.asStateFlow()

    private val mutex = Mutex()

    // One-shot signal asking the UI to open the onboarding overlay. Kept in
    // memory only, never persisted.
    private val _openOnboarding = MutableStateFlow(false)
    val openOnboarding: StateFlow<Boolean> = _openOnboarding.asStateFlow()
    fun requestOnboarding(): Unit { _openOnboarding.value = true }
    fun consumeOnboarding(): Unit { _openOnboarding.value = false }

    /**
     * Instant hydration from disk, no network: restores the cached
     * verification status into the state.
     */
    suspend fun restoreCached() {
        tokenStore.verificationStatus()?.let { cached ->
            _state.update { it.copy(verificationStatus = cached) }
        }
    }

    /**
     * Pull fresh state. Always reloads the user (verification) and the training
     * status. When (and only when) the current status is pending, additionally
     * probes the institute endpoint; if access was granted or the certificate
     * status is `"issued"`, the user and training status are reloaded again.
     *
     * When there is no network every fetch fails and each result is null. The
     * fetches use `runCatching {}.getOrNull()` and the guards return before any
     * state or [tokenStore] write, so the cached status survives untouched.
     */
    suspend fun refresh() {
        // Serializes refreshes so two concurrent calls cannot interleave reloads and miss or
        // double-fire the grant transition.
        mutex.withLock {
            reloadUser()
            reloadTraining()
            // Only a pending status needs the institute probe; this reads the state as updated by
            // the two reloads above, not the state at entry.
            if (!_state.value.isPending) return
            val inst = runCatching { api.institute() }.getOrNull() ?: return
            inst.status?.let { st -> _state.update { it.copy(institute = st) } }
            // Either signal means the grant may already be reflected server-side, so the user and
            // training status are fetched again to pick it up in the same refresh.
            if (inst.accessGranted == true || inst.status?.certificateStatus == "issued") {
                reloadUser()
                reloadTraining()
            }
        }
    }

    private suspend fun reloadUser() {
        val user = runCatching { api.me().user }.getOrNull() ?: return
        // Persist so a cold start can restore the status from the cache.
        tokenStore.updateUser(user.fullName, user.email, user.verificationStatus)
        // Read before the update so the pending-to-verified edge is detected; reading after would
        // always see the new value.
        val oldStatus = _state.value.verificationStatus
        _state.update { it.copy(verificationStatus = user.verificationStatus) }
        // pending -> verified transition: flag a one-shot grant celebration.
        if (oldStatus == "pending" && user.verificationStatus == "verified") {
            _granted.value = true
        }
    }

    private suspend fun reloadTraining() {
        // A failed fetch or conversion leaves the previous training status in place.
        runCatching { api.specialistTraining().toStatus() }.getOrNull()?.let { st ->
            _state.update { it.copy(training = st) }
        }
    }

    /** Consume the one-shot grant flag after the celebration is shown. */
    fun consumeGranted() {
        _granted.value = false
    }

    /**
     * Clears memory only; the cached status in the token store and the onboarding signal are left
     * as they are.
     */
    fun reset() {
        _state.value = AccessState()
        _granted.value = false
    }
}
