/*
 * Room access to the two form tables. form_cache keeps one fetched JSON per request and kind, and
 * form_drafts keeps locally saved drafts keyed by request, kind and wagon. Draft lists come back
 * oldest updatedAt first, and observeCount emits the total draft count again whenever form_drafts
 * changes. A caller that passes deleteDraftIfSame the updatedAt it read removes the draft only if
 * nobody saved it again in between.
 */
package ru.galranix.specialist.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface FormDao {

    /**
     * Returns null when nothing is cached for that request and kind.
     */
    @Query("SELECT * FROM form_cache WHERE requestId = :requestId AND kind = :kind LIMIT 1")
    suspend fun cache(requestId: String, kind: String): FormCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun putCache(item: FormCacheEntity)

    /** Сколько черновиков заявки ещё не принято сервером, включая отвергнутые. */
    @Query("SELECT COUNT(*) FROM form_drafts WHERE requestId = :requestId")
    suspend fun pendingCount(requestId: String): Int

    /** Черновики заявки, от старых к новым. */
    @Query("SELECT * FROM form_drafts WHERE requestId = :requestId ORDER BY updatedAt")
    suspend fun draftsFor(requestId: String): List<FormDraftEntity>

    @Query("SELECT * FROM form_drafts ORDER BY updatedAt")
    suspend fun allDrafts(): List<FormDraftEntity>

    @Query("SELECT * FROM form_drafts WHERE requestId = :requestId AND kind = :kind AND wagon = :wagon LIMIT 1")
    suspend fun draft(requestId: String, kind: String, wagon: String): FormDraftEntity?

    /** Удаляет черновик, только если его не перезаписали после [updatedAt]. */
    @Query("DELETE FROM form_drafts WHERE requestId = :requestId AND kind = :kind AND wagon = :wagon AND updatedAt = :updatedAt")
    suspend fun deleteDraftIfSame(requestId: String, kind: String, wagon: String, updatedAt: Long)

    /**
     * Matches the row by its full key; when no such row exists, nothing changes.
     */
    @Update
    suspend fun updateDraft(item: FormDraftEntity)

    /** Новое сохранение заменяет черновик с тем же ключом целиком. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun putDraft(item: FormDraftEntity)

    @Query("SELECT COUNT(*) FROM form_drafts")
    fun observeCount(): Flow<Int>
}
