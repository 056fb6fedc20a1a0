package ru.galranix.specialist.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.FaultCodeDto

/**
 * Справочник кодов неисправности (API `/fault-codes`). Загружается лениво при первом обращении
 * и кэшируется; неудачная загрузка не кэшируется и повторяется при следующем вызове.
 */
@Singleton
class FaultCodeRepository @Inject constructor(
    private val api: ApiService,
) {
    /**
     * The lock covers the network fetch, so callers that arrive during the first load wait for it
     * rather than starting their own request.
     */
    private val mutex = Mutex()
    private var byId: Map<Int, FaultCodeDto>? = null

    /**
     * Расшифровка кода по его id, либо null, если кода нет в справочнике, справочник не удалось
     * загрузить или расшифровка получилась пустой.
     */
    suspend fun label(id: Int?): String? {
        if (id == null) return null
        return mutex.withLock {
            // A failed fetch leaves byId null, so the next call retries. Codes with a null id are
            // dropped, and for a duplicate id the last entry wins.
            val index = byId ?: runCatching { api.faultCodes().codes.orEmpty() }
                .getOrNull()
                ?.mapNotNull { it.id?.let { key -> key to it } }
                ?.toMap()
                ?.also { byId = it }
                ?: return@withLock null
            val code = index[id] ?: return@withLock null
            // For example, code "12", name "Brake" and a blank category give "[12] Brake". If
            // every part is null, the text trims to empty and null is returned.
            buildString {
                code.code?.let { append("[$it] ") }
                append(code.name.orEmpty())
                code.category?.takeIf { it.isNotBlank() }?.let { append(" — $it") }
            }.trim().ifBlank { null }
        }
    }
}
