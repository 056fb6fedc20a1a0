/*
 * Replays queued offline actions against the API, then hands filled forms to FormRepository,
 * running as a WorkManager coroutine job. doWork reads every queue row once and passes each one to
 * process, which maps the row's type to one API call. A success deletes the row and refreshes that
 * request in the local store. A failure raises the attempt count and marks the row FAILED or
 * REJECTED; for the rest of the run it also blocks later non-media rows with the same requestId.
 * Any transient failure, or forms that were not flushed, makes the run return retry so WorkManager
 * runs it again with backoff.
 */
package ru.galranix.specialist.data.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import java.time.Instant
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import ru.galranix.specialist.data.local.OutboxDao
import ru.galranix.specialist.data.local.OutboxEntity
import ru.galranix.specialist.data.local.RequestDao
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.StartInspectionDto
import ru.galranix.specialist.data.remote.toUserMessage
import ru.galranix.specialist.data.repository.FormRepository
import ru.galranix.specialist.data.repository.toEntity

/**
 * Фоновая отправка [OutboxEntity] в порядке очереди.
 * Элементы в статусе REJECTED не трогаем.
 */
@HiltWorker
class OutboxWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val api: ApiService,
    private val outboxDao: OutboxDao,
    private val requestDao: RequestDao,
    private val formRepository: FormRepository,
) : CoroutineWorker(appContext, params) {

    /**
     * The queue is read once, so rows added while this loop runs wait for a later run.
     */
    override suspend fun doWork(): Result {
        var sawTransient = false
        val stoppedByRequestId = mutableSetOf<String>()
        val snapshot = outboxDao.all()
        for (item in snapshot) {
            if (item.status == "REJECTED") continue
            // Порядок по requestId: если по заявке застрял FAILED/REJECTED, дальше по её артефактам не идём
            // (кроме media — не берём их заложниками чужого сбоя).
            if (item.type != "UPLOAD_MEDIA" && item.requestId in stoppedByRequestId) {
                // Rows skipped behind a failure count as transient, so the whole run is retried.
                sawTransient = true
                continue
            }
            var permanent = false
            val sent = runCatching { process(item) }.getOrElse { err ->
                permanent = err.isPermanent() || item.attempts + 1 >= MAX_ATTEMPTS
                outboxDao.update(
                    item.copy(
                        status = if (permanent) "REJECTED" else "FAILED",
                        attempts = item.attempts + 1,
                        lastError = err.toUserMessage(),
                    ),
                )
                // A failed media row also blocks later non-media rows of the same request,
                // although media rows themselves are never skipped.
                stoppedByRequestId.add(item.requestId)
                false
            }
            if (sent) {
                outboxDao.delete(item.localId)
                // The row is already deleted, so a failed refresh is ignored and does not undo the
                // send.
                runCatching {
                    val fresh = api.request(item.requestId)
                    fresh.request?.let {
                        requestDao.upsertKeepingCoords(listOf(it.toEntity(isMine = true, nowMs())))
                    }
                }
            } else if (!permanent) {
                // A permanent rejection alone does not cause a retry, because repeating the call
                // cannot help.
                sawTransient = true
            }
        }
        // Заполненные формы сдаём последними, после действий из очереди.
        val formsFlushed = formRepository.flush()
        if (!formsFlushed) sawTransient = true
        return if (sawTransient) Result.retry() else Result.success()
    }

    // Постоянная ошибка = клиентская 4xx, кроме 401, 408 и 429.
    private fun Throwable.isPermanent(): Boolean {
        // Only HTTP errors can be permanent. For example, 404 is permanent, while 429, 500 and IO
        // failures stay transient.
        val code = (this as? HttpException)?.code() ?: return false
        return code in 400..499 && code != 401 && code != 408 && code != 429
    }

    /** @return true — элемент обработан; ошибки отправки пробрасываются исключением */
    private suspend fun process(item: OutboxEntity): Boolean {
        // A type that matches no branch makes no call and falls through to true, so its row is
        // deleted.
        when (item.type) {
            "CLAIM" -> api.claim(item.requestId)
            "START" -> api.startInspection(
                item.requestId,
                StartInspectionDto(lat = item.lat, lng = item.lng),
            )
            "FINISH" -> api.finishInspection(item.requestId)
            "RELEASE" -> api.release(item.requestId)
            "UPLOAD_MEDIA" -> {
                // A row without a file path is treated as sent and removed from the queue.
                val path = item.localFilePath ?: return true
                val file = File(path)
                if (!file.exists()) return true // файла нет — считаем отправленным
                val isVideo = item.mediaType == "video"
                // The extension is matched case-insensitively, so "clip.MOV" gives
                // video/quicktime. An unknown extension falls back to the row's mediaType, for
                // example "x.dat" becomes video/mp4 when the row is a video.
                val mime = when (file.extension.lowercase(Locale.ROOT)) {
                    "mp4" -> "video/mp4"
                    "mov" -> "video/quicktime"
                    "png" -> "image/png"
                    "heic", "heif" -> "image/heic"
                    "webm" -> "video/webm"
                    "webp" -> "image/webp"
                    else -> if (isVideo) "video/mp4" else "image/jpeg"
                }
                val body: RequestBody = file.asRequestBody(mime.toMediaType())
                // Each upload sends exactly one file under the multipart field name "files".
                val part = MultipartBody.Part.createFormData("files", file.name, body)
                api.uploadMedia(
                    item.requestId,
                    part,
                    item.caption.asMultipartText(),
                    (item.lat?.toString()).asMultipartText(),
                    (item.lng?.toString()).asMultipartText(),
                    isoFrom(item.createdAt).asMultipartText(),
                    item.wagonNumber.asMultipartText(),
                    item.partRef.asMultipartText(),
                )
                // The local file is deleted only after uploadMedia returns without throwing; an
                // error while deleting is ignored.
                runCatching { file.delete() }
            }
        }
        return true
    }

    /**
     * A null value becomes an empty text part, so every optional field is still sent.
     */
    private fun String?.asMultipartText(): RequestBody = (this ?: "").toRequestBody("text/plain".toMediaType())

    private fun nowMs(): Long = System.currentTimeMillis()

    /**
     * Produces ISO-8601 in UTC, for example 0 becomes "1970-01-01T00:00:00Z".
     */
    private fun isoFrom(epochMs: Long): String = Instant.ofEpochMilli(epochMs).toString()

    companion object {
        // SyncManager uses this name so the outbox runs as a single unique work chain.
        const val UNIQUE_NAME = "outbox-sync"

        // После стольких неудачных попыток запись уходит в REJECTED.
        private const val MAX_ATTEMPTS = 12
    }
}
