/*
 * Schedules OutboxWorker through WorkManager under one unique name, so repeated calls queue behind
 * any run already present. WorkManager handles backoff when the worker returns retry.
 */
package ru.galranix.specialist.data.sync

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/** Ставит фоновую отправку очереди. */
@Singleton
class SyncManager @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * APPEND_OR_REPLACE adds the new run after a pending chain, and starts a fresh chain if the
     * previous one failed or was cancelled. Retries wait about 15 s, then 30 s, then 60 s, and so
     * on.
     */
    fun requestSync() {
        val request = OneTimeWorkRequestBuilder<OutboxWorker>()
            .setConstraints(
                // Сеть не требуем: воркер запускается сразу.
                Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build()
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15, TimeUnit.SECONDS)
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(
            OutboxWorker.UNIQUE_NAME,
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            request,
        )
    }

}
