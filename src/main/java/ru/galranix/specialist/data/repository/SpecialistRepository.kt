/*
 * Wraps ApiService calls for a specialist's profile, status, documents, work stations and station
 * search. Each method turns a response, or any caught exception, into an Outcome; failures carry
 * e.toUserMessage(). Methods that return a profile go through the private call helper, which also
 * turns a null profile into a Failure. The ...WithMissing variants return the whole
 * ProfileResponseDto instead. Profile patches skip the usual DTO path and are sent as a raw JSON
 * body written by a separate Gson that keeps nulls.
 */
package ru.galranix.specialist.data.repository

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.DocumentDto
import ru.galranix.specialist.data.remote.dto.PassportPatchDto
import ru.galranix.specialist.data.remote.dto.ProfileResponseDto
import ru.galranix.specialist.data.remote.dto.RadiusPatchDto
import ru.galranix.specialist.data.remote.dto.SpecialistProfileDto
import ru.galranix.specialist.data.remote.dto.StationSearchDto
import ru.galranix.specialist.data.remote.dto.StatusPatchDto
import ru.galranix.specialist.data.remote.dto.UserPatchDto
import ru.galranix.specialist.data.remote.dto.WorkStationDto
import ru.galranix.specialist.data.remote.dto.WorkStationsPutDto
import ru.galranix.specialist.data.remote.toUserMessage
import ru.galranix.specialist.util.Outcome

/**
 * Holds no state besides the injected api, so concurrent calls share nothing.
 */
@Singleton
class SpecialistRepository @Inject constructor(
    private val api: ApiService,
) {
    /**
     * If myProfile() carries no profile, this gives Failure with a fixed message, not
     * Success(null).
     */
    suspend fun profile(): Outcome<SpecialistProfileDto> = call { api.myProfile().profile }

    /**
     * Полный ответ профиля (ProfileResponseDto), а не только сам профиль.
     */
    suspend fun profileWithMissing(): Outcome<ProfileResponseDto> = try {
        // Unlike profile(), a response whose profile is null still counts as Success here.
        Outcome.Success(api.myProfile())
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    /**
     * The three status setters all hit patchStatus, and each sets only its own StatusPatchDto
     * fields.
     */
    suspend fun setAvailable(available: Boolean): Outcome<SpecialistProfileDto> =
        call { api.patchStatus(StatusPatchDto(isAvailable = available)).profile }

    suspend fun setRegion(region: String): Outcome<SpecialistProfileDto> =
        call { api.patchStatus(StatusPatchDto(currentRailwayRegion = region)).profile }

    suspend fun setLocation(lat: Double, lng: Double): Outcome<SpecialistProfileDto> =
        call { api.patchStatus(StatusPatchDto(currentLat = lat, currentLng = lng)).profile }

    suspend fun setRadius(km: Int): Outcome<SpecialistProfileDto> =
        call { api.patchRadius(RadiusPatchDto(km)).profile }

    suspend fun updatePassport(body: PassportPatchDto): Outcome<SpecialistProfileDto> =
        call { api.patchPassport(body).profile }

    /**
     * Тело шлём как JSON-объект со всеми передаваемыми ключами, включая ключи
     * со значением null, поэтому здесь используем отдельный Gson, который
     * сериализует null.
     */
    suspend fun updateProfile(body: JsonObject): Outcome<SpecialistProfileDto> =
        call { patchProfile(body).profile }

    /**
     * Как [updateProfile], но отдаёт полный ProfileResponseDto.
     */
    suspend fun updateProfileWithMissing(body: JsonObject): Outcome<ProfileResponseDto> = try {
        Outcome.Success(patchProfile(body))
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    private suspend fun patchProfile(body: JsonObject): ProfileResponseDto {
        // Gson writes JsonNull members only when serializeNulls is on. For {"a":1,"b":null} a
        // default Gson writes {"a":1}, while this one writes {"a":1,"b":null}, so the server still
        // receives the null key.
        val raw = NULL_AWARE_GSON.toJson(body)
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        return api.patchProfileRaw(raw)
    }

    /** Имя и телефон пользователя. */
    suspend fun updateUser(fullName: String?, phone: String?): Outcome<Unit> = try {
        // The patchUser result is ignored, so any call that does not throw counts as success.
        api.patchUser(UserPatchDto(fullName, phone))
        Outcome.Success(Unit)
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    suspend fun documents(): Outcome<List<DocumentDto>> = try {
        // A response without a documents list becomes an empty-list Success, not a Failure.
        Outcome.Success(api.myDocuments().documents ?: emptyList())
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    suspend fun deleteDocument(id: String): Outcome<Unit> = try {
        val r = api.deleteDocument(id)
        // A Response-returning call does not throw on HTTP errors. Turning a non-2xx status into
        // HttpException sends it through the same catch and toUserMessage path.
        if (!r.isSuccessful) throw HttpException(r)
        Outcome.Success(Unit)
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    suspend fun uploadDocument(type: String, file: File, mime: String): Outcome<Unit> = try {
        // The part is named "files" and keeps the file's own name. toMediaTypeOrNull yields null
        // for an unparsable mime instead of throwing.
        val part = MultipartBody.Part.createFormData(
            name = "files",
            filename = file.name,
            body = file.asRequestBody(mime.toMediaTypeOrNull()),
        )
        // The document type goes as a separate text/plain form part next to the file.
        api.uploadDocument(part, type.toRequestBody("text/plain".toMediaTypeOrNull()))
        Outcome.Success(Unit)
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    /** Участки графика заявок. */
    suspend fun workStations(): Outcome<List<WorkStationDto>> = try {
        Outcome.Success(api.workStations().stations ?: emptyList())
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    /** Замена списка участков. */
    suspend fun setWorkStations(codes: List<String>): Outcome<List<WorkStationDto>> =
        try {
            // The given codes replace the whole server-side set. A missing list in the reply is
            // read as empty.
            Outcome.Success(api.setWorkStations(WorkStationsPutDto(codes)).stations ?: emptyList())
        } catch (e: Exception) {
            Outcome.Failure(e.toUserMessage())
        }

    /**
     * Поиск станций для пикера. Отсекаем строки с заданным `variant`, станции
     * не из RU (страна не указана — оставляем) и строки без `esr_code`.
     */
    suspend fun searchStations(q: String): Outcome<List<StationSearchDto>> = try {
        val list = api.searchStations(q).stations ?: emptyList()
        Outcome.Success(
            list.filter {
                // Example: variant null, country "RU", esrCode "123" is kept. The same row with
                // country null is also kept. A row with esrCode "  " or variant set is dropped.
                it.variant == null && (it.country == null || it.country == "RU") && !it.esrCode.isNullOrBlank()
            },
        )
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    /**
     * Because call is inline, the block is pasted into the suspend caller, so it may call suspend
     * api methods.
     */
    private inline fun call(block: () -> SpecialistProfileDto?): Outcome<SpecialistProfileDto> = try {
        block()?.let { Outcome.Success(it) } ?: Outcome.Failure("Профиль специалиста не найден")
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    private companion object {
        val NULL_AWARE_GSON: Gson = GsonBuilder().serializeNulls().create()
    }
}
