/*
 * Declares the Retrofit contract for the backend calls the specialist app makes: login and
 * password recovery, device push tokens, profile and documents, requests with inspection media and
 * act forms, expenses, stations, request chats, support, channels, finance and dictation. Each
 * suspend method is one HTTP call, with its path resolved against the base URL of the Retrofit
 * instance that builds it. Methods returning a DTO, JsonObject or Unit throw on a non-2xx status,
 * while those returning Response<Unit> give the status back to the caller instead. Several paths
 * are declared more than once with different body or result types, so a caller can pick typed DTO
 * access or raw JSON for the same resource.
 */
package ru.galranix.specialist.data.remote

import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import ru.galranix.specialist.data.remote.dto.AuthResponseDto
import ru.galranix.specialist.data.remote.dto.ChannelFeedDto
import ru.galranix.specialist.data.remote.dto.ChannelOneDto
import ru.galranix.specialist.data.remote.dto.ChannelsResponseDto
import ru.galranix.specialist.data.remote.dto.ChatListResponseDto
import ru.galranix.specialist.data.remote.dto.ChatOneResponseDto
import ru.galranix.specialist.data.remote.dto.ChatSendDto
import ru.galranix.specialist.data.remote.dto.ChatUnreadResponseDto
import ru.galranix.specialist.data.remote.dto.CompletenessDto
import ru.galranix.specialist.data.remote.dto.DeviceTokenDto
import ru.galranix.specialist.data.remote.dto.DictationParseRequestDto
import ru.galranix.specialist.data.remote.dto.DictationParseResponseDto
import ru.galranix.specialist.data.remote.dto.DictationStatusDto
import ru.galranix.specialist.data.remote.dto.DocumentsResponseDto
import ru.galranix.specialist.data.remote.dto.DodResponseDto
import ru.galranix.specialist.data.remote.dto.ExpenseListResponseDto
import ru.galranix.specialist.data.remote.dto.ExpenseOneResponseDto
import ru.galranix.specialist.data.remote.dto.FaultCodesResponseDto
import ru.galranix.specialist.data.remote.dto.ForgotPasswordDto
import ru.galranix.specialist.data.remote.dto.InstituteResponseDto
import ru.galranix.specialist.data.remote.dto.LoginRequestDto
import ru.galranix.specialist.data.remote.dto.MeResponseDto
import ru.galranix.specialist.data.remote.dto.MediaCaptionDto
import ru.galranix.specialist.data.remote.dto.MediaListResponseDto
import ru.galranix.specialist.data.remote.dto.MediaUploadResponseDto
import ru.galranix.specialist.data.remote.dto.PassportPatchDto
import ru.galranix.specialist.data.remote.dto.PasswordTokenInfoDto
import ru.galranix.specialist.data.remote.dto.PoaResponseDto
import ru.galranix.specialist.data.remote.dto.ProfileResponseDto
import ru.galranix.specialist.data.remote.dto.RadiusPatchDto
import ru.galranix.specialist.data.remote.dto.ReferralResolveDto
import ru.galranix.specialist.data.remote.dto.ReferralsDto
import ru.galranix.specialist.data.remote.dto.RegisterSpecialistDto
import ru.galranix.specialist.data.remote.dto.RequestResponseDto
import ru.galranix.specialist.data.remote.dto.RequestsFinanceDto
import ru.galranix.specialist.data.remote.dto.RequestsResponseDto
import ru.galranix.specialist.data.remote.dto.ResetPasswordDto
import ru.galranix.specialist.data.remote.dto.SpecialistFinanceDto
import ru.galranix.specialist.data.remote.dto.StartInspectionDto
import ru.galranix.specialist.data.remote.dto.StationSearchResponseDto
import ru.galranix.specialist.data.remote.dto.StatusPatchDto
import ru.galranix.specialist.data.remote.dto.SupportMessagesResponseDto
import ru.galranix.specialist.data.remote.dto.SupportOneResponseDto
import ru.galranix.specialist.data.remote.dto.SupportSendDto
import ru.galranix.specialist.data.remote.dto.TechActDto
import ru.galranix.specialist.data.remote.dto.TechActListResponseDto
import ru.galranix.specialist.data.remote.dto.TechActOneResponseDto
import ru.galranix.specialist.data.remote.dto.TrainingStatusDto
import ru.galranix.specialist.data.remote.dto.TranscribeResponseDto
import ru.galranix.specialist.data.remote.dto.UserPatchDto
import ru.galranix.specialist.data.remote.dto.WorkStationsPutDto
import ru.galranix.specialist.data.remote.dto.WorkStationsResponseDto

/**
 * Клиент бэкенда для роли специалиста.
 */
interface ApiService {

    /**
     * AuthInterceptor matches this path by its ending and sends it without a Bearer header, so
     * login works before any token is stored.
     */
    @POST("auth/login")
    suspend fun login(@Body body: LoginRequestDto): AuthResponseDto

    /**
     * Not in the interceptor's skip list, so logout carries the stored access token if there is
     * one; any reply body is ignored.
     */
    @POST("auth/logout")
    suspend fun logout()

    @POST("auth/password/forgot")
    suspend fun forgotPassword(@Body body: ForgotPasswordDto)

    /**
     * The token travels as the token query parameter, not in a body, and the reply is parsed as
     * PasswordTokenInfoDto.
     */
    @GET("auth/password/token")
    suspend fun passwordToken(@Query("token") token: String): PasswordTokenInfoDto

    @POST("auth/password/reset")
    suspend fun resetPassword(@Body body: ResetPasswordDto)

    @GET("auth/me")
    suspend fun me(): MeResponseDto

    /**
     * The path contains /auth/register/, so it goes out without a token and returns the same
     * AuthResponseDto shape as login.
     */
    @POST("auth/register/specialist")
    suspend fun registerSpecialist(@Body body: RegisterSpecialistDto): AuthResponseDto

    /**
     * The code becomes a path segment, which Retrofit URL-encodes by default; this path is also
     * sent without a Bearer header.
     */
    @GET("referrals/resolve/{code}")
    suspend fun resolveReferral(@Path("code") code: String): ReferralResolveDto

    /**
     * Register and unregister share the DeviceTokenDto body; both pass through AuthInterceptor and
     * get the Bearer header only while a non-blank token is stored.
     */
    @POST("devices/register")
    suspend fun registerDevice(@Body body: DeviceTokenDto)

    @POST("devices/unregister")
    suspend fun unregisterDevice(@Body body: DeviceTokenDto)

    @GET("users/me/documents")
    suspend fun myDocuments(): DocumentsResponseDto

    /**
     * The file part carries its own form name and filename from MultipartBody.Part, and the type
     * travels as a text part named documentTypes; the reply is the full documents list, the same
     * DTO myDocuments returns.
     */
    @Multipart
    @POST("users/me/documents")
    suspend fun uploadDocument(
        @Part file: MultipartBody.Part,
        @Part("documentTypes") documentType: RequestBody,
    ): DocumentsResponseDto

    /**
     * Returns Response<Unit>, so a failed delete does not throw and the caller must check
     * isSuccessful or the code itself.
     */
    @DELETE("users/me/documents/{id}")
    suspend fun deleteDocument(@Path("id") id: String): Response<Unit>

    @PATCH("users/me")
    suspend fun patchUser(@Body body: UserPatchDto): MeResponseDto

    /**
     * patchPassport, patchRadius and patchProfileRaw all PATCH the same profile path and differ
     * only in the body: a typed DTO each, or a ready RequestBody sent as built with its own
     * content type.
     */
    @PATCH("specialists/me/profile")
    suspend fun patchPassport(@Body body: PassportPatchDto): ProfileResponseDto

    @PATCH("specialists/me/profile")
    suspend fun patchRadius(@Body body: RadiusPatchDto): ProfileResponseDto

    /** Сырой PATCH профиля. */
    @PATCH("specialists/me/profile")
    suspend fun patchProfileRaw(@Body body: RequestBody): ProfileResponseDto

    @PATCH("specialists/me/status")
    suspend fun patchStatus(@Body body: StatusPatchDto): ProfileResponseDto

    @GET("requests/open")
    suspend fun openRequests(): RequestsResponseDto

    /**
     * A null status leaves the query parameter out, so the default call asks for the caller's
     * requests with no status filter.
     */
    @GET("requests")
    suspend fun myRequests(@Query("status") status: String? = null): RequestsResponseDto

    @GET("requests/{id}")
    suspend fun request(@Path("id") id: String): RequestResponseDto

    @GET("fault-codes")
    suspend fun faultCodes(): FaultCodesResponseDto

    /**
     * Claim and release both return the updated request, so the caller can replace its copy
     * without refetching.
     */
    @POST("requests/{id}/claim")
    suspend fun claim(@Path("id") id: String): RequestResponseDto

    @POST("requests/{id}/release")
    suspend fun release(@Path("id") id: String): RequestResponseDto

    /**
     * Start needs a body while finish sends none; both return the updated request.
     */
    @POST("requests/{id}/inspection/start")
    suspend fun startInspection(
        @Path("id") id: String,
        @Body body: StartInspectionDto,
    ): RequestResponseDto

    @POST("requests/{id}/inspection/finish")
    suspend fun finishInspection(@Path("id") id: String): RequestResponseDto

    @GET("requests/{id}/inspection-media")
    suspend fun media(@Path("id") id: String): MediaListResponseDto

    /**
     * All six metadata values are required RequestBody parts next to the file. uploadAttachment
     * below posts to the same path with only caption, partRefs and wagonNumbers, and a null
     * caption or wagon number is left out of the form.
     */
    @Multipart
    @POST("requests/{id}/inspection-media")
    suspend fun uploadMedia(
        @Path("id") id: String,
        @Part file: MultipartBody.Part,
        @Part("captions") caption: RequestBody,
        @Part("lats") lat: RequestBody,
        @Part("lngs") lng: RequestBody,
        @Part("capturedAts") capturedAt: RequestBody,
        @Part("wagonNumbers") wagonNumber: RequestBody,
        @Part("partRefs") partRef: RequestBody,
    ): MediaUploadResponseDto

    /** Дополнительное вложение без координат и времени съёмки. */
    @Multipart
    @POST("requests/{id}/inspection-media")
    suspend fun uploadAttachment(
        @Path("id") id: String,
        @Part file: MultipartBody.Part,
        @Part("captions") caption: RequestBody?,
        @Part("partRefs") partRef: RequestBody,
        @Part("wagonNumbers") wagonNumber: RequestBody?,
    ): MediaUploadResponseDto

    /**
     * Returns Unit, so a non-2xx status throws, unlike deleteDocument and updateMediaCaption,
     * which return Response.
     */
    @DELETE("requests/{id}/inspection-media/{mediaId}")
    suspend fun deleteMedia(@Path("id") id: String, @Path("mediaId") mediaId: String)

    /**
     * Only the caption changes, sent as a JSON MediaCaptionDto; the empty body is wrapped in
     * Response so the status is checked by the caller.
     */
    @PATCH("requests/{id}/inspection-media/{mediaId}")
    suspend fun updateMediaCaption(
        @Path("id") id: String,
        @Path("mediaId") mediaId: String,
        @Body body: MediaCaptionDto,
    ): Response<Unit>

    @GET("requests/{id}/dod")
    suspend fun dod(@Path("id") id: String): DodResponseDto

    @GET("requests/{id}/tech-condition-act/completeness")
    suspend fun techActCompleteness(@Path("id") id: String): CompletenessDto

    /**
     * techActData and techActDataRaw fetch the same resource: one converts into
     * TechActListResponseDto, the other returns the untyped JsonObject tree, so fields the DTO
     * does not map stay reachable.
     */
    @GET("requests/{id}/tech-condition-act/data")
    suspend fun techActData(@Path("id") id: String): TechActListResponseDto

    @GET("requests/{id}/tech-condition-act/data")
    suspend fun techActDataRaw(@Path("id") id: String): JsonObject

    /**
     * Three PUT variants share this path, each scoped to one wagon by the wagon query parameter: a
     * typed TechActDto, a JsonObject tree, or a prebuilt RequestBody sent as is; the two raw forms
     * get raw JSON back.
     */
    @PUT("requests/{id}/tech-condition-act/data")
    suspend fun saveTechAct(
        @Path("id") id: String,
        @Query("wagon") wagon: String,
        @Body body: TechActDto,
    ): TechActOneResponseDto

    @PUT("requests/{id}/tech-condition-act/data")
    suspend fun saveTechActRaw(
        @Path("id") id: String,
        @Query("wagon") wagon: String,
        @Body body: JsonObject,
    ): JsonObject

    @PUT("requests/{id}/tech-condition-act/data")
    suspend fun saveTechActBody(
        @Path("id") id: String,
        @Query("wagon") wagon: String,
        @Body body: RequestBody,
    ): JsonObject

    @GET("requests/{id}/detachment-investigation/completeness")
    suspend fun investigationCompleteness(@Path("id") id: String): CompletenessDto

    /**
     * The investigation form is read only as raw JSON and saved from a prebuilt RequestBody, while
     * its completeness is typed like the tech act's.
     */
    @GET("requests/{id}/detachment-investigation/data")
    suspend fun investigationRaw(@Path("id") id: String): JsonObject

    @PUT("requests/{id}/detachment-investigation/data")
    suspend fun saveInvestigationRaw(
        @Path("id") id: String,
        @Body body: RequestBody,
    ): JsonObject

    @GET("requests/{id}/power-of-attorney/data")
    suspend fun poaData(@Path("id") id: String): PoaResponseDto

    @GET("requests/{id}/expenses")
    suspend fun expenses(@Path("id") id: String): ExpenseListResponseDto

    /**
     * Every field is a text form part; description and receipt are nullable and left out when
     * null, so an expense can be added with no receipt file, and the amount must be turned into
     * text by the caller.
     */
    @Multipart
    @POST("requests/{id}/expenses")
    suspend fun addExpense(
        @Path("id") requestId: String,
        @Part("transportType") transportType: RequestBody,
        @Part("amount") amount: RequestBody,
        @Part("description") description: RequestBody?,
        @Part receipt: MultipartBody.Part?,
    ): ExpenseOneResponseDto

    @DELETE("requests/{id}/expenses/{eid}")
    suspend fun deleteExpense(
        @Path("id") id: String,
        @Path("eid") expenseId: String,
    )

    @GET("specialists/me/stations")
    suspend fun workStations(): WorkStationsResponseDto

    @PUT("specialists/me/stations")
    suspend fun setWorkStations(@Body body: WorkStationsPutDto): WorkStationsResponseDto

    /**
     * q is required; limit is 20 when the caller passes none, and any other value is sent as
     * given.
     */
    @GET("stations")
    suspend fun searchStations(
        @Query("q") q: String,
        @Query("limit") limit: Int = 20,
    ): StationSearchResponseDto

    @GET("specialists/me/institute")
    suspend fun institute(): InstituteResponseDto

    @GET("requests/{id}/chat")
    suspend fun chat(@Path("id") id: String): ChatListResponseDto

    @POST("requests/{id}/chat")
    suspend fun sendChatText(@Path("id") id: String, @Body body: ChatSendDto): ChatOneResponseDto

    /**
     * File messages in request chats, support and channels are multipart with the file plus a text
     * part (named message for support), while text-only ones go as JSON to the same path.
     */
    @Multipart
    @POST("requests/{id}/chat")
    suspend fun sendChatFile(
        @Path("id") id: String,
        @Part file: MultipartBody.Part,
        @Part("text") text: RequestBody,
    ): ChatOneResponseDto

    @POST("requests/{id}/chat/read")
    suspend fun markChatRead(@Path("id") id: String)

    /**
     * Unread counts for all request chats in one call rather than per request id.
     */
    @GET("requests/chat/unread")
    suspend fun chatUnread(): ChatUnreadResponseDto

    @GET("support/messages")
    suspend fun supportMessages(): SupportMessagesResponseDto

    @POST("support/messages")
    suspend fun sendSupportMessage(@Body body: SupportSendDto): SupportOneResponseDto

    @Multipart
    @POST("support/messages")
    suspend fun sendSupportFile(
        @Part file: MultipartBody.Part,
        @Part("message") message: RequestBody,
    ): SupportOneResponseDto

    @POST("support/read")
    suspend fun markSupportRead()

    @GET("channels")
    suspend fun channels(): ChannelsResponseDto

    /**
     * The channel key is a path segment, used the same way for reading the feed, posting and
     * marking read.
     */
    @GET("channels/{key}/messages")
    suspend fun channelMessages(@Path("key") key: String): ChannelFeedDto

    @POST("channels/{key}/messages")
    suspend fun sendChannelText(
        @Path("key") key: String,
        @Body body: ChatSendDto,
    ): ChannelOneDto

    @Multipart
    @POST("channels/{key}/messages")
    suspend fun sendChannelFile(
        @Path("key") key: String,
        @Part file: MultipartBody.Part,
        @Part("text") text: RequestBody,
    ): ChannelOneDto

    @POST("channels/{key}/read")
    suspend fun markChannelRead(@Path("key") key: String)

    @GET("finance/specialist")
    suspend fun specialistFinance(): SpecialistFinanceDto

    @GET("specialists/me/profile")
    suspend fun myProfile(): ProfileResponseDto

    @GET("specialists/me/training")
    suspend fun specialistTraining(): TrainingStatusDto

    /**
     * The sample rate is a text part beside the audio, so the caller converts the number to a
     * RequestBody.
     */
    @Multipart
    @POST("dictation/transcribe")
    suspend fun transcribe(
        @Part audio: MultipartBody.Part,
        @Part("sampleRate") sampleRate: RequestBody,
    ): TranscribeResponseDto

    @GET("dictation/status")
    suspend fun dictationStatus(): DictationStatusDto

    @POST("dictation/parse")
    suspend fun parseDictation(@Body body: DictationParseRequestDto): DictationParseResponseDto

    @GET("referrals/me")
    suspend fun referrals(): ReferralsDto

    /**
     * Request-level finance figures, on a separate path from specialistFinance.
     */
    @GET("finance/requests")
    suspend fun requestsFinance(): RequestsFinanceDto
}
