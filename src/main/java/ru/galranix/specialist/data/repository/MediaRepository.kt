/*
 * Manages a request's photos. Photos already on the server are listed, deleted and recaptioned
 * through direct API calls, and any exception becomes Outcome.Failure. New photos are copied into
 * app storage and queued as UPLOAD_MEDIA outbox rows. observePending turns those rows back into
 * pending MediaItem values through toPendingMedia, so queued and rejected uploads can be shown
 * beside server photos. dropRejected removes both a row and its stored file.
 */
package ru.galranix.specialist.data.repository

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import retrofit2.HttpException
import ru.galranix.specialist.data.local.OutboxDao
import ru.galranix.specialist.data.local.OutboxEntity
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.MediaCaptionDto
import ru.galranix.specialist.data.remote.toUserMessage
import ru.galranix.specialist.data.sync.SyncManager
import ru.galranix.specialist.domain.MediaItem
import ru.galranix.specialist.util.Outcome

/**
 * Операции по фото заявки.
 *  - серверные фото (список/удаление/подпись) — через API напрямую;
 *  - загрузка новых фото — через [enqueuePhoto] (попадает в [OutboxDao]);
 *  - фото, ждущие отправки, — [observePending].
 */
@Singleton
class MediaRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService,
    private val outboxDao: OutboxDao,
    private val syncManager: SyncManager
) {
    suspend fun fetchServerMedia(requestId: String): Outcome<List<MediaItem>> = try {
        // A null media list from the response becomes an empty list.
        val media = api.media(requestId).media.orEmpty().map { it.toDomain() }
        Outcome.Success(media)
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    /**
     * Reads only the local outbox and makes no network call.
     */
    suspend fun pendingCount(requestId: String): Int = outboxDao.pendingMediaCount(requestId)

    /**
     * Counts as success whenever the call does not throw; the response itself is not inspected.
     */
    suspend fun deleteServerMedia(requestId: String, mediaId: String): Outcome<Unit> = try {
        api.deleteMedia(requestId, mediaId)
        Outcome.Success(Unit)
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    suspend fun updateCaption(requestId: String, mediaId: String, caption: String?): Outcome<Unit> = try {
        // A null caption is sent as an empty string.
        val response = api.updateMediaCaption(requestId, mediaId, MediaCaptionDto(caption.orEmpty()))
        // A non-2xx response does not throw here, so it is wrapped in HttpException to get the
        // same failure message path as thrown errors.
        if (response.isSuccessful) Outcome.Success(Unit)
        else Outcome.Failure(HttpException(response).toUserMessage())
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    /** Убрать отклонённую загрузку и её временный файл. */
    suspend fun dropRejected(outboxId: Long) {
        // Loads every outbox row and filters in memory; an unknown id returns without doing
        // anything.
        val entity = outboxDao.all().firstOrNull { it.localId == outboxId } ?: return
        // File deletion errors are swallowed, so the row is still deleted below.
        entity.localFilePath?.let { runCatching { File(it).delete() } }
        outboxDao.delete(entity.localId)
    }

    /** Ожидающие отправки / отклонённые фото заявки. */
    fun observePending(requestId: String): Flow<List<MediaItem>> =
        outboxDao.observeForRequest(requestId).map { list ->
            list.filter { it.type == "UPLOAD_MEDIA" }.map { it.toPendingMedia() }
        }

    /**
     * Ставит фото в локальную очередь. Файл копируем во внутреннее хранилище
     * приложения, исходник удаляем, затем запрашиваем синхронизацию.
     */
    suspend fun enqueuePhoto(
        requestId: String,
        sourceFile: File,
        mediaType: String?,
        wagonNumber: String?,
        caption: String?,
        lat: Double?,
        lng: Double?,
        partRef: String? = null
    ) {
        val mediaDir = File(context.filesDir, "media").apply { mkdirs() }
        // The millisecond prefix keeps repeated names apart, e.g. "img.jpg" becomes
        // "<millis>_img.jpg".
        val stored = File(mediaDir, "${System.currentTimeMillis()}_${sourceFile.name}")
        sourceFile.copyTo(stored, overwrite = true)
        // The original is deleted only when it is a different path from the copy, and a failed
        // delete is ignored.
        runCatching { if (sourceFile.path != stored.path) sourceFile.delete() }

        outboxDao.insert(
            OutboxEntity(
                type = "UPLOAD_MEDIA",
                requestId = requestId,
                localFilePath = stored.path,
                mediaType = mediaType,
                caption = caption,
                wagonNumber = wagonNumber,
                lat = lat,
                lng = lng,
                partRef = partRef,
                createdAt = System.currentTimeMillis()
            )
        )
        // Called after the insert, so the new row is already stored when sync is requested.
        syncManager.requestSync()
    }
}

/**
 * Example: localId 7 gives id "pending-7". A missing mediaType becomes "photo". For REJECTED rows
 * the reason is lastError, or a fixed message when lastError is null; other statuses get no
 * reason.
 */
private fun OutboxEntity.toPendingMedia() = MediaItem(
    id = "pending-$localId",
    requestId = requestId,
    mediaType = mediaType ?: "photo",
    url = null,
    localPath = localFilePath,
    caption = caption,
    wagonNumber = wagonNumber,
    capturedLat = lat,
    capturedLng = lng,
    partRef = partRef,
    pending = true,
    rejectedReason = lastError.takeIf { status == "REJECTED" } ?: if (status == "REJECTED") "Сервер не принял файл" else null,
    outboxId = localId
)
