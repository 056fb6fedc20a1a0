package ru.galranix.specialist.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface RequestDao {

    /**
     * Most recently updated rows come first: ordering is by updatedAtLocal, which every upsert
     * sets.
     */
    @Query("SELECT * FROM requests WHERE mine = 0 ORDER BY updatedAtLocal DESC")
    fun observePool(): Flow<List<RequestEntity>>

    @Query("SELECT * FROM requests WHERE mine = 1 ORDER BY updatedAtLocal DESC")
    fun observeMine(): Flow<List<RequestEntity>>

    @Query("SELECT * FROM requests WHERE id = :id LIMIT 1")
    fun observeById(id: String): Flow<RequestEntity?>

    @Query("SELECT * FROM requests WHERE id = :id LIMIT 1")
    suspend fun getById(id: String): RequestEntity?

    @Query("SELECT * FROM requests WHERE id IN (:ids)")
    suspend fun getByIds(ids: List<String>): List<RequestEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(items: List<RequestEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertOne(item: RequestEntity)

    /**
     * Removes every pool row; rows marked mine stay.
     */
    @Query("DELETE FROM requests WHERE mine = 0")
    suspend fun clearPool()

    /** Сбросить mine у всех заявок, кроме перечисленных. */
    @Query("UPDATE requests SET mine = 0 WHERE mine = 1 AND id NOT IN (:keep)")
    suspend fun unmarkMineExcept(keep: List<String>)

    /**
     * Единая подмена данных пула — с сохранением координат из того,
     * что уже лежит в БД.
     */
    @Transaction
    suspend fun replacePool(items: List<RequestEntity>) {
        // существующие записи запрашиваются пачками по 500 id
        val existing = items.map { it.id }.chunked(500).flatMap { getByIds(it) }.associateBy { it.id }
        // Existing rows are read before the delete so their coordinates survive the wipe;
        // reversing the order would lose them.
        clearPool()
        // REPLACE rewrites whole rows, so coordinates must be copied back in or they are
        // overwritten.
        upsert(items.map { it.withCoordsFrom(existing[it.id]) })
    }

    /**
     * Точечный upsert: обновляет существующие заявки, сохраняя координаты.
     * Новые — вставляет.
     * ВАЖНО: не путать с [upsert] — тот затирает координаты.
     */
    @Transaction
    suspend fun upsertKeepingCoords(items: List<RequestEntity>) {
        // An empty list would only produce an empty IN query and a no-op insert.
        if (items.isEmpty()) return
        // существующие записи запрашиваются пачками по 500 id
        val existing = items.map { it.id }.chunked(500).flatMap { getByIds(it) }.associateBy { it.id }
        // Ids with no stored row get null and keep their own coordinates as inserted.
        upsert(items.map { it.withCoordsFrom(existing[it.id]) })
    }
}
