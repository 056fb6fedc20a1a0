/*
 * Handles the specialist account's sign-in lifecycle on top of ApiService and TokenStore. Login
 * and registration both call the server, then hand the response to signIn, which checks the tokens
 * and the role before changing any stored state, then resets access data, saves the session and
 * registers the push token. Logout runs a time-limited server part, then clears the tokens, access
 * data, chat cache and message cache. Password reset and referral lookup wrap single requests and
 * turn exceptions into Outcome failures or their own result types.
 */
package ru.galranix.specialist.data.repository

import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.HttpException
import ru.galranix.specialist.data.auth.PasswordVault
import ru.galranix.specialist.data.auth.TokenStore
import ru.galranix.specialist.data.push.PushTokenManager
import ru.galranix.specialist.data.remote.ApiService
import ru.galranix.specialist.data.remote.dto.AuthResponseDto
import ru.galranix.specialist.data.remote.dto.ForgotPasswordDto
import ru.galranix.specialist.data.remote.dto.LoginRequestDto
import ru.galranix.specialist.data.remote.dto.PasswordTokenInfoDto
import ru.galranix.specialist.data.remote.dto.RegisterSpecialistDto
import ru.galranix.specialist.data.remote.dto.ResetPasswordDto
import ru.galranix.specialist.data.remote.dto.ValidationErrorDto
import ru.galranix.specialist.data.remote.toUserMessage
import ru.galranix.specialist.util.Outcome

/**
 * Singleton, so every caller shares one set of the injected stores and repositories.
 */
@Singleton
class AuthRepository @Inject constructor(
    private val api: ApiService,
    private val tokenStore: TokenStore,
    private val pushTokenManager: PushTokenManager,
    private val accessRepository: AccessRepository,
    private val passwordVault: PasswordVault,
    private val chatRepository: ChatRepository,
    private val messagesRepository: MessagesRepository
) {
    /**
     * Reads login state straight from the token store, so it changes whenever signIn saves tokens
     * or logout clears them.
     */
    fun isLoggedIn(): Flow<Boolean> = tokenStore.isLoggedInFlow

    /** onboarding=true только для свежей регистрации — просим экран одобрения. */
    suspend fun login(email: String, password: String, offerSave: Boolean = true): Outcome<Unit> = try {
        // The email is trimmed for the request, but the untrimmed email is what gets offered to
        // the password vault. A null from signIn means success; a string is the failure message.
        signIn(api.login(LoginRequestDto(email.trim(), password)), onboarding = false, saveLogin = if (offerSave) email to password else null)
            ?.let { Outcome.Failure(it) } ?: Outcome.Success(Unit)
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    /**
     * Шаг 1 «восстановления пароля»: запрос на сброс по email.
     * Ответ 404 возвращается отдельным результатом NotFound.
     */
    suspend fun requestPasswordReset(email: String): ResetRequestResult = try {
        // Only the call's success matters here; its response value is not used.
        api.forgotPassword(ForgotPasswordDto(email.trim()))
        ResetRequestResult.Sent
    } catch (e: HttpException) {
        // Only a 404 becomes NotFound; any other HTTP code, such as 500, becomes a generic
        // Failure.
        if (e.code() == 404) ResetRequestResult.NotFound(e.toUserMessage()) else ResetRequestResult.Failure(e.toUserMessage())
    } catch (e: Exception) {
        ResetRequestResult.Failure(e.toUserMessage())
    }

    /** Сведения о токене из ссылки сброса пароля. */
    suspend fun passwordTokenInfo(token: String): Outcome<PasswordTokenInfoDto> = try {
        Outcome.Success(api.passwordToken(token))
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    /**
     * Шаг 2 «восстановления пароля»: подтверждаем токен новым паролем.
     * acceptTerms/pdConsent передаются, если заданы.
     * После успеха, если пользователь вошёл, выполняем выход.
     */
    suspend fun resetPassword(
        token: String,
        password: String,
        acceptTerms: Boolean? = null,
        pdConsent: Boolean? = null
    ): Outcome<Unit> = try {
        api.resetPassword(ResetPasswordDto(token, password, acceptTerms, pdConsent))
        // The stored session is dropped only when one exists, so a reset done while logged out
        // leaves local state untouched.
        if (tokenStore.isLoggedInFlow.first()) logout()
        Outcome.Success(Unit)
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }

    suspend fun register(body: RegisterSpecialistDto): RegisterOutcome = try {
        // onboarding=true asks the access repository for the approval screen; the body's email and
        // password are offered for saving.
        signIn(api.registerSpecialist(body), onboarding = true, saveLogin = body.email to body.password)?.let { RegisterOutcome.Failure(it) }
            ?: RegisterOutcome.Success
    } catch (e: HttpException) {
        // Валидация сервиса — массив details с полями; 409 — email уже занят;
        // 429 — лимит попыток с этого адреса.
        val dto = e.response()?.errorBody()?.string()?.let {
            // A body that is not valid JSON gives null instead of throwing, and the code then
            // falls back to fixed messages.
            runCatching { gson.fromJson(it, ValidationErrorDto::class.java) }.getOrNull()
        }
        // Details without a field are dropped, and a missing message becomes "Проверьте поле".
        // Example: [{field:"email"}] gives {"email" to "Проверьте поле"}. If a field repeats,
        // toMap keeps the last entry.
        val fieldErrors = dto?.details.orEmpty()
            .mapNotNull { d -> d.field?.let { it to (d.message ?: "Проверьте поле") } }
            .toMap()
        val msg = when (e.code()) {
            // With any field errors the message stays generic, because the per-field texts go out
            // through fieldErrors.
            400 -> if (fieldErrors.isNotEmpty()) "Проверьте отмеченные поля" else dto?.error ?: "Проверьте данные"
            409 -> dto?.error ?: "Пользователь с таким email уже зарегистрирован"
            429 -> "Слишком много попыток с этого адреса. Подождите несколько минут и повторите"
            else -> dto?.error ?: "Ошибка сервера (${e.code()})"
        }
        RegisterOutcome.Failure(msg, fieldErrors)
    } catch (e: Exception) {
        RegisterOutcome.Failure(e.toUserMessage())
    }

    /**
     * Общий финиш входа/регистрации: проверяем роль, сохраняем токены + профиль,
     * грузим доступы, регистрируем push-токен на бэке.
     */
    private suspend fun signIn(res: AuthResponseDto, onboarding: Boolean = false, saveLogin: Pair<String, String>? = null): String? {
        val access = res.accessToken
        val refresh = res.refreshToken
        val user = res.user
        // Both checks run before any state changes, so a rejected response leaves the previous
        // session and caches as they were.
        if (access.isNullOrBlank() || refresh.isNullOrBlank()) return "Сервер не вернул токены"
        if (user?.role != "specialist") {
            return "Это приложение для специалистов. Ваша роль: ${user?.role ?: "неизвестна"}"
        }
        // Чистое состояние доступов предыдущей сессии.
        accessRepository.reset()
        // Runs after reset, so the onboarding request is applied to the already cleared access
        // state.
        if (onboarding) accessRepository.requestOnboarding()
        // Предлагаем сохранить пару логин/пароль, если она передана.
        saveLogin?.let { (login, password) -> passwordVault.offerSave(login, password) }
        tokenStore.save(
            access = access, refresh = refresh,
            userId = user.id, userName = user.fullName,
            subtype = user.specialistSubtype, email = user.email,
            verificationStatus = user.verificationStatus
        )
        // Runs after save, so the new session's identity is already stored when cached access is
        // restored.
        accessRepository.restoreCached()
        // Свежий вход — регистрируем push-токен девайса.
        pushTokenManager.registerCurrentToken()
        return null
    }

    suspend fun logout() {
        // Серверная часть выхода (снятие push-токена и инвалидация сессии)
        // ограничена по времени; локальные данные очищаются в любом случае.
        withTimeoutOrNull(LOGOUT_SERVER_TIMEOUT_MS) {
            pushTokenManager.unregisterCurrentToken()
            runCatching { api.logout() }
        }
        // Стираем данные аккаунта: токены, профиль, кеш доступов,
        // флаг онбординга, кеш чатов и сообщений.
        tokenStore.clear()
        accessRepository.reset()
        accessRepository.consumeOnboarding()
        chatRepository.reset()
        messagesRepository.reset()
    }

    private companion object {
        /** Лимит серверной части logout, мс. */
        const val LOGOUT_SERVER_TIMEOUT_MS = 6_000L

        /**
         * Used only to parse registration error bodies.
         */
        val gson = com.google.gson.Gson()
    }

    /**
     * Returns the name that signIn stored from user.fullName.
     */
    suspend fun userName(): String? = tokenStore.userName()

    /**
     * Резолв реферального номера: возвращает имя специалиста,
     * если специалист с таким номером существует.
     */
    suspend fun resolveReferral(digits: String): Outcome<String> = try {
        val name = api.resolveReferral(digits).partnerName
        // A null or blank partnerName is treated like an unknown number.
        if (name.isNullOrBlank()) Outcome.Failure("Специалист с таким номером не найден") else Outcome.Success(name)
    } catch (ce: CancellationException) {
        // Cancellation is rethrown so the coroutine can stop, rather than being reported as a
        // failed lookup.
        throw ce
    } catch (e: HttpException) {
        Outcome.Failure(if (e.code() == 404) "Специалист с таким номером не найден — проверьте номер" else e.toUserMessage())
    } catch (e: Exception) {
        Outcome.Failure(e.toUserMessage())
    }
}
