package ru.galranix.specialist.data.repository

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import ru.galranix.specialist.data.local.FormCacheEntity
import ru.galranix.specialist.data.local.FormDao
import ru.galranix.specialist.data.local.FormDraftEntity
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.toFormErrorMessage
import ru.galranix.specialist.data.sync.SyncManager
import ru.galranix.specialist.domain.InspectionRequest
import ru.galranix.specialist.domain.RequestStatus

/**
 * Ядро автономности рабочих форм (акт техсостояния, расследование): кэш на телефоне
 * для открытия формы без сети и синк черновиков, накопившихся в офлайне.
 * ApiService знает только параметры пути/тела — всё «как сохранить» (кэш,
 * черновики, повтор) живёт здесь.
 */
@Singleton
class FormRepository @Inject constructor(
    private val api: ApiService,
    private val dao: FormDao,
    private val syncManager: SyncManager,
) {

    /** Исход сохранения для UI: ответ сервера, постоянная ошибка либо черновик, ждущий сети. */
    sealed interface SaveOutcome {
        /** Сервер принял правки; [response] — его ответ. */
        data class Sent(val response: JsonObject) : SaveOutcome
        /** Постоянная ошибка (не сеть, не 5xx, не 401/408/429): черновик удалён. */
        data class Failed(val error: Exception) : SaveOutcome
        /** Нет сети / сервер 5xx / 401-408-429: черновик на телефоне, отправится при связи. */
        data object SavedOnPhone : SaveOutcome
    }

    /**
     * Результат чтения формы: данные (с сервера или из кэша) и черновики формы,
     * уже наложенные на [json].
     */
    data class Loaded(
        val json: JsonObject,
        /** true, если данные взяты из кэша на телефоне. */
        val fromPhone: Boolean,
        /** Черновики видов этой формы, включая отвергнутые сервером. */
        val drafts: List<FormDraftEntity>,
    ) {
        /** Понятное сообщение для черновика, отвергнутого сервером; иначе null. */
        fun rejectedError(kind: String, wagon: String = ""): String? =
            drafts.firstOrNull { it.kind == kind && it.wagon == wagon && it.rejected }?.lastError
    }

    // Сериализация отправки ОДНОГО черновика (ключ requestId+kind+wagon): иначе
    // параллельные save и flush шлют один и тот же запрос дважды. Ключи не чистятся.
    private val locks = ConcurrentHashMap<String, Mutex>()

    private fun lockFor(requestId: String, kind: String, wagon: String): Mutex =
        locks.getOrPut("$requestId|$kind|$wagon") { Mutex() }

    /** Данные акта техсостояния и VU-25 одним ответом; накладываются черновики обоих видов. */
    suspend fun actData(requestId: String): Loaded = load(
        requestId = requestId,
        cacheKind = "act_data",
        draftKinds = setOf("act", "vu25"),
    ) { api.techActDataRaw(requestId) }

    /**
     * Расследование. Кэш Room пишется при каждом успешном чтении, но читается
     * только офлайн-фолбэком (см. [load]).
     */
    suspend fun investigation(requestId: String): Loaded = load(
        requestId = requestId,
        cacheKind = "investigation",
        draftKinds = setOf("investigation"),
    ) { api.investigationRaw(requestId) }

    /** Сохранить акт — через [save] (черновик-вперёд, повтор). */
    suspend fun saveAct(requestId: String, wagon: String, body: String): SaveOutcome =
        save(requestId, "act", wagon, body)

    /** Сохранить поля VU-25 — через [save]. */
    suspend fun saveVu25(requestId: String, wagon: String, body: String): SaveOutcome =
        save(requestId, "vu25", wagon, body)

    /** Сохранить расследование — через [save]. */
    suspend fun saveInvestigation(requestId: String, body: String): SaveOutcome =
        save(requestId, "investigation", "", body)

    /** Сколько сохранений заявки ждут отправки. */
    suspend fun pendingCount(requestId: String): Int = dao.pendingCount(requestId)

    /**
     * Предзагрузка данных формы заявки в Room для офлайна. Ошибки глотаем —
     * предзагрузка не должна валить вызывающего.
     *
     * [maxAgeMs] > 0 — ленивый режим: если кэш свежее порога, сеть не трогаем.
     * По умолчанию 0 — грузить безусловно.
     */
    suspend fun prefetch(requestId: String, techCondition: Boolean, maxAgeMs: Long = 0L) {
        val cacheKind = if (techCondition) "act_data"
            else "investigation"
        // With maxAgeMs = 600000 and a cache fetched 5 minutes ago, the network is skipped. At 0
        // or below, the check is bypassed.
        if (maxAgeMs > 0) {
            val fetchedAt = dao.cache(requestId, cacheKind)?.fetchedAt
            if (fetchedAt != null && System.currentTimeMillis() - fetchedAt < maxAgeMs) return
        }
        // runCatching also catches CancellationException, so a cancelled prefetch ends quietly
        // instead of rethrowing.
        runCatching {
            val json = if (techCondition) api.techActDataRaw(requestId)
                else api.investigationRaw(requestId)
            putCache(requestId, cacheKind, json)
        }
    }

    /**
     * Предзагрузка данных форм для заявок «мои» в работе (принятые и в процессе)
     * с порогом свежести [LIST_PREFETCH_MAX_AGE_MS].
     */
    suspend fun prefetchWorking(mine: List<InspectionRequest>) {
        mine.filter {
            it.status == RequestStatus.ACCEPTED || it.status == RequestStatus.IN_PROGRESS
        }.forEach { prefetch(it.id, it.kind.code == "tech_condition", LIST_PREFETCH_MAX_AGE_MS) }
    }

    /**
     * Отправить накопившиеся черновики форм (все или одной заявки). Успех — черновик
     * удалён, кэш обновлён ответом; постоянная ошибка — черновик помечается
     * [rejected][FormDraftEntity.rejected] с сообщением для UI; временная ошибка —
     * черновик остаётся для повтора. Возвращает false, если остались черновики для повтора.
     */
    suspend fun flush(requestId: String? = null): Boolean {
        val drafts = if (requestId != null) dao.draftsFor(requestId) else dao.allDrafts()
        var allFinal = true
        drafts.forEach { head ->
            // Отвергнутый сервером черновик ждёт правки, а не переотправки.
            if (head.rejected) return@forEach
            // Saves and flushes for one requestId+kind+wagon run one after another. The key's
            // mutex is created on first use and is never removed, so the map only grows.
            lockFor(head.requestId, head.kind, head.wagon).withLock {
                // Черновик могли уже отправить, удалить или отвергнуть — берём актуальный.
                val d = dao.draft(head.requestId, head.kind, head.wagon)
                    ?.takeUnless { it.rejected } ?: return@withLock
                try {
                    val response = put(d.kind, d.requestId, d.wagon, d.body)
                    // Deletes only if updatedAt still matches the draft just sent: a newer save
                    // written while the PUT was in flight keeps its draft and is sent on a later
                    // flush.
                    dao.deleteDraftIfSame(d.requestId, d.kind, d.wagon, d.updatedAt)
                    afterSent(d.requestId, d.kind, d.wagon, response)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // A transient failure clears lastError and keeps the draft retryable. A
                    // permanent one sets rejected, so later flushes skip it until the user edits
                    // it.
                    val transient = isTransient(e)
                    // Черновик не удаляем: считаем попытку, постоянный отказ фиксируем
                    dao.updateDraft(
                        d.copy(
                            rejected = !transient,
                            attempts = d.attempts + 1,
                            lastError = if (transient) null
                                else e.toFormErrorMessage("Сервер не принял правки"),
                        ),
                    )
                    // Only transient failures make the result false. Rejected and already-missing
                    // drafts count as final.
                    if (transient) allFinal = false // повтор позже
                }
            }
        }
        // An empty draft list returns true.
        return allFinal
    }

    /**
     * Общий движок чтения: [fetch] → при успехе кэш ([cacheKind]) + подмешивание
     * черновиков [draftKinds]; при временной неудаче данные берутся из кэша.
     * Постоянная ошибка пробрасывается.
     */
    private suspend fun load(
        requestId: String,
        cacheKind: String,
        draftKinds: Set<String>,
        fetch: suspend () -> JsonObject,
    ): Loaded {
        var fromPhone = false
        val json = try {
            // The cache is written only after a successful fetch. A failed fetch leaves the
            // previous cache entry untouched.
            fetch().also { putCache(requestId, cacheKind, it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only transient errors (IOException, 5xx, 401, 408, 429) fall back to the cache. Any
            // other error reaches the caller even when a cache exists.
            if (!isTransient(e)) throw e // ошибка данных (4xx) — не прятать кэшем
            dao.cache(requestId, cacheKind)?.json
                ?.let { JsonParser.parseString(it).asJsonObject }
                ?.also { fromPhone = true }
                ?: throw e // первый вход офлайн: кэша ещё нет — показать ошибку
        }
        // Черновики нужны ОБОИМ веткам: онлайн — наложить поверх живого ответа; офлайн —
        // подмешать поверх кэшированного, чтобы несохранённое не пропало с экрана.
        val drafts = dao.draftsFor(requestId).filter { it.kind in draftKinds }
        // Drafts are applied in the order draftsFor returns them, so for overlapping fields a
        // later draft wins. Rejected drafts are overlaid too, keeping the unaccepted input on
        // screen.
        drafts.forEach { json.overlayDraft(it) }
        // Sync is requested only when the data came live and at least one draft is not rejected.
        // Rejected drafts alone never trigger it.
        if (!fromPhone && drafts.any { !it.rejected })
            syncManager.requestSync() // есть неотправленные правки, а сеть есть — запустить синк
        return Loaded(json, fromPhone, drafts)
    }

    /** Общий движок записи: черновик (перезапись по ключу) → PUT → успех удаляет черновик. */
    private suspend fun save(requestId: String, kind: String, wagon: String, body: String): SaveOutcome {
        // Лок на всё сохранение, чтобы flush не отправил тот же черновик параллельно.
        lockFor(requestId, kind, wagon).withLock {
            // The timestamp doubles as the draft's version. It is compared in deleteDraftIfSame.
            val draft = FormDraftEntity(requestId, kind, wagon, body, System.currentTimeMillis())
            // The draft is stored before the network call, so the edit survives a crash or
            // cancellation during the PUT.
            dao.putDraft(draft)
            return try {
                val response = put(kind, requestId, wagon, body)
                // Same guard as in flush: a draft with a different updatedAt, written after this
                // one, is not removed by this success.
                dao.deleteDraftIfSame(requestId, kind, wagon, draft.updatedAt)
                afterSent(requestId, kind, wagon, response)
                SaveOutcome.Sent(response)
            } catch (e: CancellationException) {
                // Черновик уже в Room — его отправит синк.
                syncManager.requestSync()
                throw e
            } catch (e: Exception) {
                if (isTransient(e)) {
                    // Черновик на телефоне; отправится при связи.
                    syncManager.requestSync()
                    SaveOutcome.SavedOnPhone
                } else {
                    // Постоянная ошибка: черновик не переотправляем — удаляем.
                    dao.deleteDraftIfSame(requestId, kind, wagon, draft.updatedAt)
                    SaveOutcome.Failed(e)
                }
            }
        }
    }

    private suspend fun put(kind: String, requestId: String, wagon: String, body: String): JsonObject {
        val rb = body.toRequestBody(JSON)
        // Only "investigation" uses its own endpoint. Every other kind, including "vu25", goes to
        // saveTechActBody with the wagon.
        return if (kind == "investigation")
            api.saveInvestigationRaw(requestId, rb)
        else api.saveTechActBody(requestId, wagon, rb)
    }

    /** После успешной отправки: ответ расследования свежее кэша — кэш обновляется целиком. */
    private suspend fun afterSent(requestId: String, kind: String, wagon: String, response: JsonObject) {
        if (kind == "investigation")
            putCache(requestId, "investigation", response)
        else
            // Акт пишется по вагону: в кэше заменяется только этот вагон.
            // Нет кэша или вагона в нём — обновлять нечего.
            dao.cache(requestId, "act_data")?.let { entity ->
                runCatching { JsonParser.parseString(entity.json).asJsonObject }
                    .getOrNull()
                    ?.takeIf { it.replaceWagonItem(wagon, response) }
                    ?.let { putCache(requestId, "act_data", it) }
            }
    }

    // putCache — единый вход записи кэша.
    private suspend fun putCache(requestId: String, kind: String, json: JsonObject) {
        dao.putCache(FormCacheEntity(requestId, kind, json.toString(), System.currentTimeMillis()))
    }

    /**
     * Временная ли ошибка: сеть (IOException), HTTP 5xx, 401, 408, 429 →
     * черновик остаётся на телефоне. Остальное — постоянная ошибка.
     */
    private fun isTransient(e: Exception): Boolean = e is IOException ||
        (e is HttpException && (e.code() >= 500 || e.code() == 401 || e.code() == 408 || e.code() == 429))

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()

        /** Порог свежести кэша для [prefetchWorking]: 10 мин. */
        const val LIST_PREFETCH_MAX_AGE_MS: Long = 10 * 60_000L
    }
}
