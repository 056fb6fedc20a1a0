package ru.galranix.specialist.di

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.galranix.specialist.data.local.AppDatabase
import ru.galranix.specialist.data.local.FormDao
import ru.galranix.specialist.data.local.OutboxDao
import ru.galranix.specialist.data.local.RequestDao

/** Одна база Room на приложение; DAO берутся из неё. */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun database(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "specialist.db").build()

    @Provides
    fun requestDao(db: AppDatabase): RequestDao = db.requestDao()

    @Provides
    fun outboxDao(db: AppDatabase): OutboxDao = db.outboxDao()

    @Provides
    fun formDao(db: AppDatabase): FormDao = db.formDao()
}
