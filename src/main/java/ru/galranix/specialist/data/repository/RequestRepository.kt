package ru.galranix.specialist.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.local.OutboxDao
import ru.galranix.specialist.data.local.OutboxEntity
import ru.galranix.specialist.data.local.RequestDao
import ru.galranix.specialist.data.local.RequestEntity
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.DodDto
import ru.galranix.specialist.data.remote.dto.RequestDto
import ru.galranix.specialist.data.remote.dto.StartInspectionDto
import ru.galranix.specialist.data.remote.toUserMessage
import ru.galranix.specialist.data.sync.SyncManager
import ru.galranix.specialist.domain.InspectionRequest
import ru.galranix.specialist.util.ConnectivityObserver
import ru.galranix.specialist.util.Outcome

/**
 * Single access point for request data.
 */
@Singleton
class RequestRepository @Inject constructor(
    private val api: ApiService,
    private val requestDao: RequestDao,
    private val outboxDao: OutboxDao,
    private val syncManager: SyncManager,
    private val connectivity: ConnectivityObserver,
    private val tokenStore: TokenStore,
) {
    fun observePool(): Flow<List<InspectionRequest>> =
        requestDao.observePool().map { list -> list.map { it.toDomain() } }

    fun observeMine(): Flow<List<InspectionRequest>> =
        requestDao.observeMine().map { list -> list.map { it.toDomain() } }

    fun observeRequest(id: String): Flow<InspectionRequest?> =
        requestDao.observeById(id).map { it?.toDomain() }

    suspend fun cached(id: String): InspectionRequest? = requestDao.getById(id)?.toDomain()

    /** Pool list — replaced wholesale from the server snapshot. */
    suspend fun refreshPool(): Outcome<Unit> = try {
        val list = api.openRequests().requests.orEmpty()
        // The pool is replaced as a whole, so a request missing from the server snapshot
        // disappears locally; an empty or null response clears the pool.
        requestDao.replacePool(list.stamped(isMine = false))
        Outcome.Success(Unit)
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    /** "My requests" list — upserted, preserving local coordinates. */
    suspend fun refreshMine(): Outcome<Unit> = try {
        val list = api.myRequests().requests.orEmpty()
        // Coordinates already stored locally survive this upsert, so a refresh does not wipe
        // positions the server does not send.
        requestDao.upsertKeepingCoords(list.stamped(isMine = true))
        // Any local "mine" row not in the fresh server list loses its `mine` flag.
        requestDao.unmarkMineExcept(list.mapNotNull { it.id })
        Outcome.Success(Unit)
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    suspend fun refreshRequest(id: String): Outcome<Unit> = try {
        val dto = api.request(id).request
        // A response with no request body leaves the cache untouched but still counts as success.
        if (dto != null) {
            val userId = tokenStore.userId()
            // Ownership is derived by comparing ids; with no stored user id the request is never
            // treated as mine.
            val mine = userId != null && dto.specialistId == userId
            requestDao.upsertKeepingCoords(listOf(dto.toEntity(isMine = mine, now())))
        }
        Outcome.Success(Unit)
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    /**
     * Take a pool request — strictly online, no offline queue.
     * When there's no connection we fail fast with a clear message instead.
     */
    suspend fun claim(id: String): Outcome<Unit> {
        // The connectivity check only covers the moment of the call; a drop mid-request surfaces
        // as the caught exception instead.
        if (!connectivity.isOnlineNow()) {
            return Outcome.Failure("Чтобы взять заявку, нужна связь с сервером")
        }
        return try {
            api.claim(id).request?.let { dto ->
                requestDao.upsertKeepingCoords(listOf(dto.toEntity(isMine = true, now())))
            }
            Outcome.Success(Unit)
        } catch (e: Exception) {
            Outcome.Failure(e.toUserMessage())
        }
    }

    /** Return a mine request to the pool — strictly online, like claim. */
    suspend fun release(id: String): Outcome<Unit> {
        if (!connectivity.isOnlineNow()) {
            return Outcome.Failure("Чтобы вернуть заявку, нужна связь с сервером")
        }
        return try {
            api.release(id).request?.let { dto ->
                requestDao.upsertKeepingCoords(listOf(dto.toEntity(isMine = false, now())))
            }
            Outcome.Success(Unit)
        } catch (e: Exception) {
            Outcome.Failure(e.toUserMessage())
        }
    }

    /**
     * Start an inspection. When offline, the action is queued in the outbox and the
     * status is updated locally.
     */
    suspend fun startInspection(id: String, lat: Double?, lng: Double?): Outcome<Unit> {
        if (!connectivity.isOnlineNow()) {
            // Offline start is reported as success once it is queued; the server call happens
            // later through the outbox, so callers cannot tell a queued start from a confirmed
            // one.
            enqueue("START", id, lat = lat, lng = lng)
            // The local status flips right away so the UI reflects the start before sync; if the
            // row is not cached, only the outbox entry is written.
            optimisticStatus(id, "in_progress")
            return Outcome.Success(Unit)
        }
        return try {
            api.startInspection(id, StartInspectionDto(lat, lng)).request
                ?.let { dto -> requestDao.upsertKeepingCoords(listOf(dto.toEntity(isMine = true, now()))) }
            Outcome.Success(Unit)
        } catch (e: Exception) {
            Outcome.Failure(e.toUserMessage())
        }
    }

    /**
     * Finish an inspection — online only. It never enters the offline outbox; when
     * offline we decline with a clear "connect first" message instead.
     */
    suspend fun finishInspection(id: String): Outcome<Unit> {
        if (!connectivity.isOnlineNow()) {
            // Finishing needs the server to confirm that photos and forms arrived, which a queued
            // action could not guarantee.
            return Outcome.Failure("Завершить осмотр можно при связи: нужно убедиться, что фото и бланки дошли")
        }
        return try {
            api.finishInspection(id).request
                ?.let { dto -> requestDao.upsertKeepingCoords(listOf(dto.toEntity(isMine = true, now()))) }
            Outcome.Success(Unit)
        } catch (e: Exception) {
            Outcome.Failure(e.toUserMessage())
        }
    }

    /**
     * Docs missing from a request's case. Returns null when the call fails.
     */
    suspend fun docsMissing(id: String, techCondition: Boolean): List<String>? =
        runCatching {
            // The tech-condition flag picks which completeness check is asked; a null missing list
            // becomes empty, so null from this method always means the call failed.
            val codes = if (techCondition) api.techActCompleteness(id).missing
            else api.investigationCompleteness(id).missing
            codes.orEmpty()
        }.getOrNull()

    /**
     * Definition-of-Done snapshot for a request, or null when the call fails.
     */
    suspend fun dod(id: String): DodDto? =
        runCatching { api.dod(id).dod }.getOrNull()

    private suspend fun optimisticStatus(id: String, status: String) {
        // Only an existing cached row is changed; the copy keeps every other field.
        requestDao.getById(id)?.let { requestDao.upsertOne(it.copy(status = status, updatedAtLocal = now())) }
    }

    private suspend fun enqueue(
        type: String,
        requestId: String,
        lat: Double? = null,
        lng: Double? = null,
    ) {
        outboxDao.insert(
            OutboxEntity(
                type = type,
                requestId = requestId,
                lat = lat,
                lng = lng,
                createdAt = now(),
            ),
        )
        // The sync request comes after the insert so that the queued action exists by the time a
        // sync runs.
        syncManager.requestSync()
    }

    private fun now(): Long = System.currentTimeMillis()

    /**
     * One refresh stamps its rows a millisecond apart in the server's order, so the lists (newest
     * first) show that order every time, whether or not the clock ticked during the mapping.
     */
    private fun List<RequestDto>.stamped(isMine: Boolean): List<RequestEntity> =
        now().let { t -> mapIndexed { i, dto -> dto.toEntity(isMine, t - i) } }
}
