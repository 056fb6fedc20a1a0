/*
 * Declares the Room access to the outbox table, the local queue of actions waiting to be sent.
 * Rows are added, read back in localId order, rewritten or deleted one at a time, and watched as
 * flows for the pending count and for one request's items.
 */
package ru.galranix.specialist.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface OutboxDao {

    /**
     * The insert aborts if the localId clashes with an existing row. A localId of 0 lets the
     * database pick the next id.
     */
    @Insert
    suspend fun insert(item: OutboxEntity)

    /** Вся очередь в порядке постановки. */
    @Query("SELECT * FROM outbox ORDER BY localId")
    suspend fun all(): List<OutboxEntity>

    /**
     * The row is matched by localId, so pass an entity read back from the table, not a fresh one
     * with id 0.
     */
    @Update
    suspend fun update(item: OutboxEntity)

    @Query("DELETE FROM outbox WHERE localId = :localId")
    suspend fun delete(localId: Long)

    /** Сколько действий ещё ждёт отправки ([rejected] — отклонённые сервером, их не считаем). */
    @Query("SELECT COUNT(*) FROM outbox WHERE status != :rejected")
    fun observeCount(rejected: String = OutboxStatus.REJECTED): Flow<Int>

    /** Очередь одной заявки в порядке постановки. */
    @Query("SELECT * FROM outbox WHERE requestId = :requestId ORDER BY localId")
    fun observeForRequest(requestId: String): Flow<List<OutboxEntity>>

    /** Сколько файлов заявки ещё лежит в очереди ([type] — загрузка медиа). */
    @Query("SELECT COUNT(*) FROM outbox WHERE requestId = :requestId AND type = :type")
    suspend fun pendingMediaCount(requestId: String, type: String = OutboxType.UPLOAD_MEDIA): Int
}
