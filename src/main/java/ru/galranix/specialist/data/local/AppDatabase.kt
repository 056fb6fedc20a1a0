/*
 * Room database over four tables at schema version 1; each abstract function hands out the DAO for
 * its tables.
 */
package ru.galranix.specialist.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [RequestEntity::class, OutboxEntity::class, FormDraftEntity::class, FormCacheEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun requestDao(): RequestDao
    abstract fun outboxDao(): OutboxDao
    abstract fun formDao(): FormDao
}
