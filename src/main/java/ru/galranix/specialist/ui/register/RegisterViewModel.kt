/*
 * Keeps the specialist registration form in one StateFlow and changes it through `update` and
 * `edit`, and `edit` also drops the edited field's error. Typing a referral phone starts a
 * cancellable lookup that confirms the referrer's name before the form can be sent. `submit`
 * validates a snapshot of the form, maps it to a DTO for `authRepository.register`, and writes
 * field errors back under the same keys that `validate` uses. The `submitting` flag stops a second
 * request while one is still running.
 */
package ru.galranix.specialist.ui.register

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.galranix.specialist.data.remote.dto.RegisterSpecialistDto
import ru.galranix.specialist.data.repository.AuthRepository
import ru.galranix.specialist.data.repository.RegisterOutcome
import ru.galranix.specialist.util.InputMasks
import ru.galranix.specialist.util.Outcome

@HiltViewModel
class RegisterViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * All state changes go through `_state.update`, so each change applies atomically to the
     * latest form.
     */
    private val _state = MutableStateFlow(RegisterForm())
    val state: StateFlow<RegisterForm> = _state.asStateFlow()

    /**
     * Holds only the newest referral lookup, so a result for an older number cannot overwrite the
     * state for the current one.
     */
    private var resolveJob: Job? = null

    init {
        // Реферальный номер из deep-link: если передан — подставляем и сразу проверяем.
        val ref = savedStateHandle.get<String>("ref") ?: ""
        if (ref.isNotBlank()) onReferralPhone(ref)
    }

    /**
     * Unlike `edit`, this keeps `errors` and `generalError` as they are.
     */
    fun update(block: RegisterForm.() -> RegisterForm) {
        _state.update { it.block() }
    }

    fun edit(field: String, block: RegisterForm.() -> RegisterForm) {
        // Errors are taken from the old state minus `field`, so any errors the block sets are
        // discarded; for example, errors {email, phone} after `edit("email")` become {phone}.
        _state.update { it.block().copy(errors = it.errors - field, generalError = null) }
    }

    fun toggleSubtype(code: String) = edit("subtypes") {
        copy(subtypes = if (code in subtypes) subtypes - code else subtypes + code)
    }

    /**
     * The field is `regions`, but its error key is "railwayRegions" to match `validate` and the
     * DTO field name.
     */
    fun toggleRegion(code: String) = edit("railwayRegions") {
        copy(regions = if (code in regions) regions - code else regions + code)
    }

    /** Реферальный номер → резолв ФИО для подтверждения. */
    fun onReferralPhone(raw: String) {
        val masked = InputMasks.phoneField(raw)
        val digits = InputMasks.phoneDigits(masked.text)
        // Any earlier confirmation or error is reset, so a name resolved for a previous number
        // never stays attached to an edited one.
        _state.update { it.copy(referralPhone = masked, referralName = null, referralError = null, referralChecking = false, errors = it.errors - "referralCode") }
        resolveJob?.cancel()
        // Резолвим только полный номер: 10 цифр без кода страны.
        if (digits.length < 10) return
        resolveJob = viewModelScope.launch {
            _state.update { it.copy(referralChecking = true) }
            // The lookup gets an 11-digit number: "7" followed by the 10 typed digits.
            when (val r = authRepository.resolveReferral("7$digits")) {
                is Outcome.Success -> _state.update { it.copy(referralName = r.data, referralError = null, referralChecking = false) }
                is Outcome.Failure -> _state.update { it.copy(referralError = r.message, referralChecking = false) }
            }
        }
    }

    fun clearReferral() {
        // A lookup still running for the cleared number must not bring its name back.
        resolveJob?.cancel()
        _state.update { it.copy(referralPhone = TextFieldValue(""), referralName = null, referralError = null, referralChecking = false) }
    }

    fun submit() {
        val form = _state.value
        // `submitting` is set before the request starts, so repeated taps return here until the
        // request finishes.
        if (form.submitting) return
        val errors = validate(form)
        if (errors.isNotEmpty()) {
            // If any failing key is in `extraFields`, the extended section is opened so the user
            // can see the error; an already open section stays open.
            _state.update { it.copy(errors = errors, extraOpen = it.extraOpen || errors.keys.any { k -> k in extraFields }, generalError = "Проверьте отмеченные поля") }
            return
        }
        _state.update { it.copy(submitting = true, generalError = null) }
        viewModelScope.launch {
            // `form` is the snapshot read at the start, so edits made during the request do not
            // reach the DTO.
            when (val r = authRepository.register(form.toDto())) {
                is RegisterOutcome.Success -> _state.update { it.copy(submitting = false, success = true) }
                is RegisterOutcome.Failure -> _state.update {
                    // The form has no fullName input, so the server's error for that field is
                    // shown under "lastName". These server errors replace all client-side errors.
                    val errors = r.fieldErrors.mapKeys { (k, _) -> if (k == "fullName") "lastName" else k }
                    it.copy(
                        submitting = false,
                        errors = errors,
                        extraOpen = it.extraOpen || errors.keys.any { k -> k in extraFields },
                        generalError = r.message,
                    )
                }
            }
        }
    }

    /** Клиентская валидация до запроса. Возвращает поле → сообщение. */
    private fun validate(f: RegisterForm): Map<String, String> {
        // Collects every failing check instead of stopping at the first, so all marked fields show
        // at once.
        val e = mutableMapOf<String, String>()
        if (f.lastName.isBlank()) e["lastName"] = "Введите фамилию"
        if (f.firstName.isBlank()) e["firstName"] = "Введите имя"
        if (!f.noMiddleName && f.middleName.isBlank()) e["middleName"] = "Введите отчество или отметьте «Нет отчества»"
        // The length check runs after the blank check and overwrites the "lastName" message; a
        // 101-character first name also reports here.
        if (f.lastName.length > 100 || f.firstName.length > 100 || f.middleName.length > 100) e["lastName"] = "Слишком длинное ФИО"
        if (!EMAIL.matches(f.email.trim())) e["email"] = "Проверьте email — латиницей, вида name@mail.ru"
        val phone = InputMasks.phoneDigits(f.phone.text)
        // An empty phone passes because the phone is optional; any other count except 10 digits
        // fails.
        if (phone.isNotEmpty() && phone.length != 10) e["phone"] = "Формат: +7 (XXX) XXX-XX-XX"
        if (f.password.length < 8) e["password"] = "Пароль — не короче 8 символов"
        if (f.subtypes.isEmpty()) e["subtypes"] = "Выберите хотя бы одно направление"
        if (f.regions.isEmpty()) e["railwayRegions"] = "Отметьте хотя бы одну дорогу"
        // A filled referral number that has no confirmed name blocks submission, and the lookup's
        // own error is shown when there is one.
        if (f.referralPhone.text.isNotBlank() && f.referralName == null) {
            e["referralCode"] = f.referralError ?: "Дождитесь проверки номера или очистите поле"
        }
        // Расширенные — только если заполнены (иначе не обязательны).
        if (f.birthDate.text.isNotBlank() && InputMasks.ruDateToIso(f.birthDate.text) == null) e["dateOfBirth"] = "Проверьте дату: дд.мм.гггг, не позже сегодня"
        // Lengths are checked on the untrimmed masked text, so any masking characters count toward
        // 12, 4, 6 and 7.
        if (f.inn.text.isNotBlank() && f.inn.text.length != 12) e["inn"] = "ИНН физического лица — 12 цифр"
        if (f.passportSeries.text.isNotBlank() && f.passportSeries.text.length != 4) e["passportSeries"] = "Серия — 4 цифры"
        if (f.passportNumber.text.isNotBlank() && f.passportNumber.text.length != 6) e["passportNumber"] = "Номер — 6 цифр"
        if (f.passportIssueDate.text.isNotBlank() && InputMasks.ruDateToIso(f.passportIssueDate.text) == null) e["passportIssueDate"] = "Проверьте дату: дд.мм.гггг, не позже сегодня"
        if (f.passportDeptCode.text.isNotBlank() && f.passportDeptCode.text.length != 7) e["passportDeptCode"] = "Код в формате 000-000"
        if (f.passportIssuedBy.length > 500) e["passportIssuedBy"] = "Не длиннее 500 символов"
        if (f.registrationAddress.length > 500) e["registrationAddress"] = "Не длиннее 500 символов"
        if (f.actualAddress.length > 500) e["actualAddress"] = "Не длиннее 500 символов"
        if (f.education.length > 2000) e["education"] = "Не длиннее 2000 символов"
        if (f.workExperience.length > 4000) e["workExperience"] = "Не длиннее 4000 символов"
        // Each of the three consent flags must be true for registration to go ahead.
        if (!f.acceptTerms) e["acceptTerms"] = "Без принятия оферты регистрация невозможна"
        if (!f.pdConsent) e["pdConsent"] = "Без согласия на обработку персональных данных регистрация невозможна"
        if (!f.rzdDeclaration) e["rzdDeclaration"] = "Без этого заявления регистрация специалиста невозможна"
        return e
    }

    private fun RegisterForm.toDto(): RegisterSpecialistDto {
        // `middle` is null when "no middle name" is checked or the trimmed text is empty.
        val middle = if (noMiddleName) null else middleName.trim().ifEmpty { null }
        // Only a full 10-digit phone is sent, as "+7" plus the digits; anything else becomes null.
        val phone = InputMasks.phoneDigits(phone.text)
        val referralDigits = InputMasks.phoneDigits(referralPhone.text)
        // `fullName` joins the non-empty trimmed parts with spaces, so last name "A", first name
        // "B" and no middle name give "A B". Optional text fields become null when blank.
        return RegisterSpecialistDto(
            email = email.trim(),
            password = password,
            fullName = listOfNotNull(lastName.trim().ifEmpty { null }, firstName.trim().ifEmpty { null }, middle).joinToString(" "),
            lastName = lastName.trim(),
            firstName = firstName.trim(),
            middleName = middle,
            noMiddleName = noMiddleName,
            phone = phone.takeIf { it.length == 10 }?.let { "+7$it" },
            subtypes = subtypes,
            railwayRegions = regions.toList(),
            acceptTerms = acceptTerms,
            pdConsent = pdConsent,
            rzdDeclaration = rzdDeclaration,
            referralCode = "7$referralDigits".takeIf { referralName != null && referralDigits.length == 10 },
            dateOfBirth = InputMasks.ruDateToIso(birthDate.text),
            inn = inn.text.trim().ifEmpty { null },
            passportSeries = passportSeries.text.trim().ifEmpty { null },
            passportNumber = passportNumber.text.trim().ifEmpty { null },
            passportIssuedBy = passportIssuedBy.trim().ifEmpty { null },
            passportIssueDate = InputMasks.ruDateToIso(passportIssueDate.text),
            passportDeptCode = passportDeptCode.text.trim().ifEmpty { null },
            registrationAddress = registrationAddress.trim().ifEmpty { null },
            actualAddress = (if (sameAddress) registrationAddress else actualAddress).trim().ifEmpty { null },
            education = education.trim().ifEmpty { null },
            workExperience = workExperience.trim().ifEmpty { null },
        )
    }

    private companion object {
        /**
         * Поля «расширенной» части формы (анкетные). Если ошибка пришлась
         * на одно из них — эту часть формы раскрываем.
         */
        private val extraFields = setOf(
            "dateOfBirth", "inn", "passportSeries", "passportNumber",
            "passportIssuedBy", "passportIssueDate", "passportDeptCode",
            "registrationAddress", "actualAddress", "education", "workExperience",
        )

        /**
         * Only Latin letters, digits and `._%+-` are accepted before the @, and the domain needs a
         * final label of at least two letters. It is matched against the trimmed email.
         */
        private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    }
}
