/*
 * Renders the specialist's profile screen inside the app shell: personal data with phone editing,
 * specialization, an applicant questionnaire, and passport details. ProfileScreen reads profile
 * state and verification status from ProfileViewModel, refreshes on every resume, and shows a
 * spinner, an error text or ProfileContent. Each editable section keeps its own remembered field
 * values, keyed on the matching profile values, checks them locally, and passes a payload plus a
 * close-editing callback to a view-model save method. The view model's saving flag and error are
 * handed to every section, so one error message appears in whichever sections are editing.
 */
package ru.galranix.specialist.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GppBad
import androidx.compose.material.icons.filled.GppMaybe
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.google.gson.JsonObject
import ru.galranix.specialist.data.remote.dto.PassportPatchDto
import ru.galranix.specialist.data.remote.dto.SpecialistProfileDto
import ru.galranix.specialist.domain.RailwayRegions
import ru.galranix.specialist.domain.SpecialistSubtype
import ru.galranix.specialist.ui.components.AppShell
import ru.galranix.specialist.ui.components.CenterLoading
import ru.galranix.specialist.ui.components.DateField
import ru.galranix.specialist.ui.components.Eyebrow
import ru.galranix.specialist.ui.components.LabeledRow
import ru.galranix.specialist.ui.components.MaskedTextField
import ru.galranix.specialist.ui.components.NavTab
import ru.galranix.specialist.ui.components.ScreenHeader
import ru.galranix.specialist.ui.components.SectionCard
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.theme.tvAmber
import ru.galranix.specialist.ui.theme.tvGreen
import ru.galranix.specialist.ui.theme.tvPrimary
import ru.galranix.specialist.ui.theme.tvRed
import ru.galranix.specialist.util.InputMasks

/** «Профиль»: контакты, анкета, паспорт/ИНН, суб-тип, дорога, рейтинг, бейдж верификации. */
@Composable
fun ProfileScreen(
    online: Boolean,
    pendingCount: Int,
    onHome: () -> Unit,
    onPool: () -> Unit,
    onFinance: () -> Unit,
    onLocation: () -> Unit,
    onDocuments: () -> Unit,
    onLogout: () -> Unit,
    onInvite: () -> Unit = {},
    vm: ProfileViewModel = hiltViewModel(),
) {
    // The profile state decides which of the three branches below is drawn; collecting with
    // lifecycle awareness means updates are only gathered while the screen is at least started.
    val state by vm.state.collectAsStateWithLifecycle()
    // Verification status is a separate flow, so the badge can change without the profile state
    // changing.
    val verification by vm.verificationStatus.collectAsStateWithLifecycle()

    // Перечитываем при каждом возврате на экран.
    LifecycleResumeEffect(Unit) { vm.refresh(); onPauseOrDispose {} }

    // На «Профиле» одноимённой вкладки нет — полоса выделений пуста.
    AppShell(
        tab = NavTab.NONE, online = online, pendingCount = pendingCount,
        onHome = onHome, onPool = onPool, onFinance = onFinance,
        onLocation = onLocation, onProfile = {}, onDocuments = onDocuments,
        onLogout = onLogout, onInvite = onInvite,
    ) { modifier ->
        Column(modifier.fillMaxSize()) {
            // Order matters: while loading is true the spinner wins even if an older profile is
            // present. The else branch is only reached after the null check just above, which is
            // what the !! relies on.
            when {
                state.loading -> CenterLoading()
                // A missing profile with no error message falls back to the generic "profile
                // unavailable" text.
                state.profile == null -> Box(
                    Modifier.fillMaxSize().padding(24.dp),
                    contentAlignment = Alignment.TopStart,
                ) { Text(state.error ?: "Профиль недоступен", color = tvRed) }
                else -> ProfileContent(
                    dto = state.profile!!,
                    verification = verification,
                    saving = state.saving,
                    error = state.error,
                    onSavePhone = vm::savePhone,
                    onSaveQuestionnaire = vm::saveQuestionnaire,
                    onSavePassport = vm::savePassport,
                    onLocation = onLocation,
                )
            }
        }
    }
}

/** Бейдж статуса верификации. */
@Composable
private fun VerificationBadge(status: String?) {
    // Only three status codes get their own look; any other non-null value, for example "pending",
    // gets the amber "awaiting moderator" badge.
    val (icon, color, text) = when (status) {
        "verified" -> Triple(Icons.Filled.VerifiedUser, tvGreen, "Учётная запись подтверждена")
        "rejected" -> Triple(Icons.Filled.GppBad, tvRed, "Учётная запись отклонена")
        "blocked" -> Triple(Icons.Filled.GppBad, tvRed, "Учётная запись заблокирована")
        else -> Triple(Icons.Filled.GppMaybe, tvAmber, "Ожидает проверки модератором")
    }
    // The row does not fill the width, so the badge wraps its content; the background is the
    // status color at 12% opacity.
    Row(
        // Компактная плашка, не на всю ширину.
        Modifier.clip(RoundedCornerShape(10.dp))
            .background(color.copy(alpha = 0.12f))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the text next to it carries the meaning.
        Icon(icon, null, Modifier.size(20.dp), tint = color)
        Text(text, color = color, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Lays out the loaded profile as a scrolling column: header, verification badge, personal data
 * with inline phone editing, specialization, then the questionnaire and passport sections. Phone
 * editing keeps its flag, text and error as MutableState objects rather than only delegates,
 * because the same objects are passed to PhoneInput, PhoneSaveAction and PhoneResetAction, which
 * change them outside this function. The saving flag and error from the view model are passed
 * unchanged to each editable part.
 */
@Composable
private fun ProfileContent(
    dto: SpecialistProfileDto,
    verification: String?,
    saving: Boolean,
    error: String?,
    onSavePhone: (String, () -> Unit) -> Unit,
    onSaveQuestionnaire: (JsonObject, () -> Unit) -> Unit,
    onSavePassport: (PassportPatchDto, () -> Unit) -> Unit,
    onLocation: () -> Unit,
) {
    // The state object and the editingPhone delegate below refer to the same value, so a change
    // made through either one is seen by both.
    val editingPhoneState = remember { mutableStateOf(false) }
    var editingPhone by editingPhoneState
    // Телефон с сервера показываем в поле в маскированном виде.
    val phoneState = remember(dto.phone) {
        // Keyed on dto.phone: when a refreshed profile brings a different phone, the field resets
        // to the new masked value; otherwise typed text survives recomposition. A null phone is
        // masked from an empty string.
        mutableStateOf(InputMasks.phoneField(dto.phone.orEmpty()).text)
    }
    // Holds the local phone error; PhoneInput and the buttons write it, and the field reads it
    // through phoneError.
    val phoneErrorState = remember { mutableStateOf<String?>(null) }
    val phoneError by phoneErrorState
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // fromCode can yield null, in which case the header has no subtitle and the "Направление"
        // row shows a dash.
        val sub = SpecialistSubtype.fromCode(dto.subtype)
        ScreenHeader(title = dto.fullName ?: "Профиль", subtitle = sub?.label)

        // No badge is drawn until a verification status has been received.
        if (verification != null) VerificationBadge(verification)

        // Личные данные: ФИО → email → телефон с правкой.
        SectionCard {
            Eyebrow("Личные данные")
            LabeledRow("ФИО", dto.fullName ?: "—")
            LabeledRow("Email", dto.email ?: "—")
            // In edit mode the masked field replaces the read-only phone row, and the
            // date-of-birth row is not shown.
            if (editingPhone) {
                MaskedTextField(
                    value = phoneState.value, onValueChange = PhoneInput(phoneState, phoneErrorState),
                    label = "Телефон", mask = InputMasks::phoneField,
                    placeholder = "+7 (XXX) XXX-XX-XX", keyboardType = KeyboardType.Phone,
                    error = phoneError,
                )
                // The shared view-model error is shown only when there is no local phone error, so
                // at most one red message appears under the field.
                if (phoneError == null) error?.let { Text(it, color = tvRed, style = MaterialTheme.typography.bodyMedium) }
                // Both buttons take weight 1f, so they split the row evenly.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The number is checked for 10 digits and sent as "+7" + digits, or "" to clear.
                    TvButton("Сохранить", PhoneSaveAction(onSavePhone, phoneState, phoneErrorState, editingPhoneState),
                        Modifier.weight(1f), loading = saving)
                    // The reset action receives the dto so it can restore the server phone rather
                    // than clear the field.
                    TvOutlineButton("Отмена", PhoneResetAction(dto, phoneState, phoneErrorState, editingPhoneState), Modifier.weight(1f))
                }
            } else {
                // A null or blank phone shows a dash; any other value is shown in the same masked
                // form used by the edit field.
                LabeledRow("Телефон", dto.phone?.takeIf { !it.isNullOrBlank() }?.let { InputMasks.phoneField(it).text } ?: "—")
                dto.dateOfBirth?.let { LabeledRow("Дата рождения", formatDate(it)) }
                // Only the flag changes here; the field already holds the masked server phone from
                // phoneState.
                TvOutlineButton("Изменить телефон", { editingPhone = true })
            }
        }

        // Специализация (суб-тип, дорога, рейтинг)
        SectionCard {
            Eyebrow("Специализация")
            // Uses the same nullable subtype as the header, so an unknown code shows a dash.
            LabeledRow("Направление", sub?.label ?: "—")
            // Дорога работы — кликабельна: ведёт на «Дорогу и локацию».
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).clickable(onClick = onLocation),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // A blank region code is treated the same as a missing one ("не выбрана");
                // otherwise RailwayRegions.label turns the code into display text.
                LabeledRow(
                    "Дорога работы",
                    dto.currentRailwayRegion?.takeIf { it.isNotBlank() }
                        ?.let { RailwayRegions.label(it) } ?: "не выбрана",
                )
                Text(
                    "Изменить на «Дороге и локации» →", color = tvPrimary,
                    style = MaterialTheme.typography.bodyMedium, modifier = Modifier.align(Alignment.End),
                )
            }
            // ratingText falls back to a "no ratings" text when either value is missing or the
            // count is zero.
            LabeledRow("Рейтинг", ratingText(dto.ratingAvg, dto.ratingCount))
        }

        // Both sections below receive the same saving flag and error, so a save in progress shows
        // a spinner on every visible Save button.
        QuestionnaireSection(dto, saving, error, onSaveQuestionnaire)
        PassportSection(dto, saving, error, onSavePassport)
    }
}

/**
 * Shows the applicant questionnaire read-only, or as an edit form once "Заполнить анкету" is
 * pressed. Each field is remembered under a key of its dto value, so a refreshed profile replaces
 * just the fields whose server value changed, while the editing flag and local error are not keyed
 * and survive a refresh. save() runs its checks in a fixed order, stops at the first failure with
 * a message in localError, and otherwise builds a Gson JsonObject with explicit JsonNull entries
 * for cleared optional fields. Edit mode is left only when the view model calls the completion
 * lambda given to onSave.
 */
@Composable
private fun QuestionnaireSection(
    dto: SpecialistProfileDto, saving: Boolean, error: String?,
    onSave: (JsonObject, () -> Unit) -> Unit,
) {
    var editing by remember { mutableStateOf(false) }
    var lastName by remember(dto.lastName) { mutableStateOf(dto.lastName.orEmpty()) }
    var firstName by remember(dto.firstName) { mutableStateOf(dto.firstName.orEmpty()) }
    var middleName by remember(dto.middleName) { mutableStateOf(dto.middleName.orEmpty()) }
    // A null server value is treated as false; the declaration flag below follows the same rule.
    var noMiddleName by remember(dto.noMiddleName) { mutableStateOf(dto.noMiddleName ?: false) }
    var education by remember(dto.education) { mutableStateOf(dto.education.orEmpty()) }
    var workExperience by remember(dto.workExperience) { mutableStateOf(dto.workExperience.orEmpty()) }
    var actualAddress by remember(dto.actualAddress) { mutableStateOf(dto.actualAddress.orEmpty()) }
    var rzdDeclaration by remember(dto.rzdDeclaration) { mutableStateOf(dto.rzdDeclaration ?: false) }
    // Local validation message; while set, it hides the shared view-model error in this section.
    var localError by remember { mutableStateOf<String?>(null) }

    // Reads the current delegated field values at the moment Save is pressed.
    fun save() {
        localError = null
        // Checks run in this order and only the first failure is shown: with both surname and
        // address blank, only the surname/name message appears.
        if (lastName.isBlank() || firstName.isBlank()) { localError = "Заполните фамилию и имя."; return }
        if (!noMiddleName && middleName.isBlank()) { localError = "Заполните отчество или включите «Нет отчества»."; return }
        if (actualAddress.isBlank()) { localError = "Укажите фактический адрес — без него исполнителя не допустят к работе."; return }
        if (!rzdDeclaration) { localError = "Нужно поставить галочку о заявлении на услуги для РЖД."; return }
        // The trailing lambda is the completion callback; editing becomes false only if the view
        // model invokes it.
        onSave(
            JsonObject().apply {
                addProperty("lastName", lastName); addProperty("firstName", firstName)
                // With "no middle name" checked, middleName is sent as JsonNull whatever text the
                // field still holds.
                if (noMiddleName) add("middleName", com.google.gson.JsonNull.INSTANCE)
                else addProperty("middleName", middleName)
                addProperty("noMiddleName", noMiddleName)
                // Blank or whitespace-only education and experience are sent as JsonNull so the
                // stored value is cleared; non-blank text is sent untrimmed.
                if (education.isBlank()) add("education", com.google.gson.JsonNull.INSTANCE) else addProperty("education", education)
                if (workExperience.isBlank()) add("workExperience", com.google.gson.JsonNull.INSTANCE) else addProperty("workExperience", workExperience)
                // The address already passed the blank check above and is sent as typed, without
                // trimming.
                addProperty("actualAddress", actualAddress)
                addProperty("rzdDeclaration", rzdDeclaration)
            },
        ) { editing = false }
    }

    SectionCard {
        Eyebrow("Анкета соискателя")
        if (editing) {
            OutlinedTextField(lastName, { lastName = it }, label = { Text("Фамилия") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(firstName, { firstName = it }, label = { Text("Имя") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            // While "no middle name" is checked, the field is disabled and shows empty, but
            // middleName keeps its text, so unchecking brings the earlier text back.
            OutlinedTextField(
                if (noMiddleName) "" else middleName, { middleName = it },
                label = { Text("Отчество") }, singleLine = true, enabled = !noMiddleName, modifier = Modifier.fillMaxWidth(),
            )
            CheckRow("Нет отчества", noMiddleName) { noMiddleName = it }
            OutlinedTextField(
                education, { education = it }, label = { Text("Проф. образование") },
                placeholder = { Text("Учебное заведение, специальность") }, minLines = 2, modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                workExperience, { workExperience = it }, label = { Text("Опыт работы по специальности") },
                placeholder = { Text("Где и сколько лет работали") }, minLines = 3, modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(actualAddress, { actualAddress = it }, label = { Text("Фактический адрес") }, modifier = Modifier.fillMaxWidth())
            // The checked state is computed, not stored: it is on only when the address is
            // non-blank and equal to the profile's registration address. Checking copies that
            // address, unchecking changes nothing, and with a null registration address a tap has
            // no effect. The comparison uses the saved dto value, not unsaved edits in the
            // passport section.
            CheckRow("Совпадает с адресом регистрации", actualAddress.isNotBlank() && actualAddress == dto.registrationAddress) {
                if (it) dto.registrationAddress?.let { addr -> actualAddress = addr }
            }
            CheckRow(
                "Заявляю, что на момент заполнения анкеты не оказываю услуги по осмотру вагонов структурам ОАО «РЖД»",
                rzdDeclaration,
            ) { rzdDeclaration = it }
            (localError ?: error)?.let { Text(it, color = tvRed, style = MaterialTheme.typography.bodyMedium) }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Validation runs inside save; the button shows a loading state while the view
                // model reports saving.
                TvButton("Сохранить", ::save, Modifier.weight(1f), loading = saving)
                // Restores every field to its dto value with the same null defaults used when the
                // fields were first remembered, then clears the local error and leaves edit mode.
                TvOutlineButton("Отмена", {
                    lastName = dto.lastName.orEmpty(); firstName = dto.firstName.orEmpty()
                    middleName = dto.middleName.orEmpty(); noMiddleName = dto.noMiddleName ?: false
                    education = dto.education.orEmpty(); workExperience = dto.workExperience.orEmpty()
                    actualAddress = dto.actualAddress.orEmpty(); rzdDeclaration = dto.rzdDeclaration ?: false
                    localError = null; editing = false
                }, Modifier.weight(1f))
            }
        } else {
            LabeledRow("Фамилия", dto.lastName ?: "—")
            LabeledRow("Имя", dto.firstName ?: "—")
            // The "no middle name" flag takes precedence over a stored middle name.
            LabeledRow("Отчество", if (dto.noMiddleName == true) "нет отчества" else dto.middleName ?: "—")
            LabeledRow("Профессиональное образование", dto.education?.takeIf { it.isNotBlank() } ?: "—")
            LabeledRow("Опыт работы по специальности", dto.workExperience?.takeIf { it.isNotBlank() } ?: "—")
            LabeledRow("Фактический адрес", dto.actualAddress?.takeIf { it.isNotBlank() } ?: "—")
            // A null declaration flag reads as "не подано", the same as false.
            LabeledRow("Заявление об услугах для ОАО «РЖД»", if (dto.rzdDeclaration == true) "подано" else "не подано")
            TvOutlineButton("Заполнить анкету", { editing = true })
        }
    }
}

/**
 * Draws a label with a checkbox where the whole row is the toggle target. The Checkbox gets a null
 * change handler, so it reacts only through the row's toggleable, which reports the Checkbox role
 * to accessibility services and passes the new value to onChange.
 */
@Composable
private fun CheckRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(value = checked, role = Role.Checkbox, onValueChange = onChange),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked, null)
        Text(label, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Shows passport details and the tax number read-only, or as an edit form. Dates come from the
 * server in ISO form and are shown in the fields as dd.mm.yyyy; save() checks the format of each
 * non-blank field, turns blanks into nulls, converts dates back through
 * InputMasks.unmaskDateDdmmyyyy and sends a PassportPatchDto. As in the questionnaire, field
 * states are keyed on their dto values, and edit mode closes only through the callback the view
 * model invokes.
 */
@Composable
private fun PassportSection(
    dto: SpecialistProfileDto, saving: Boolean, error: String?,
    onSave: (PassportPatchDto, () -> Unit) -> Unit,
) {
    var editing by remember { mutableStateOf(false) }

    // A null ISO date becomes an empty field; any other value goes through formatDate.
    fun formatDateOrEmpty(iso: String?): String = iso?.let { formatDate(it) } ?: ""

    var series by remember(dto.passportSeries) { mutableStateOf(dto.passportSeries.orEmpty()) }
    var number by remember(dto.passportNumber) { mutableStateOf(dto.passportNumber.orEmpty()) }
    var issuedBy by remember(dto.passportIssuedBy) { mutableStateOf(dto.passportIssuedBy.orEmpty()) }
    var issueDate by remember(dto.passportIssueDate) { mutableStateOf(formatDateOrEmpty(dto.passportIssueDate)) }
    var deptCode by remember(dto.passportDeptCode) { mutableStateOf(dto.passportDeptCode.orEmpty()) }
    // Keyed on the same dto.dateOfBirth that the personal-data card displays, so both update
    // together after a refresh.
    var birthDate by remember(dto.dateOfBirth) { mutableStateOf(formatDateOrEmpty(dto.dateOfBirth)) }
    var address by remember(dto.registrationAddress) { mutableStateOf(dto.registrationAddress.orEmpty()) }
    var inn by remember(dto.inn) { mutableStateOf(dto.inn.orEmpty()) }
    var localError by remember { mutableStateOf<String?>(null) }

    fun save() {
        localError = null
        // Checks only the shape dd.mm.yyyy, not calendar validity: "31.02.2024" passes.
        val ddmm = Regex("^\\d{2}\\.\\d{2}\\.\\d{4}$")
        // Each check applies only to a non-blank value, so an empty field is allowed and is sent
        // as null. Values are not trimmed, so " 1234" fails the four-digit check.
        if (series.isNotBlank() && !series.matches(Regex("^\\d{4}$"))) { localError = "Серия паспорта = 4 цифры."; return }
        if (number.isNotBlank() && !number.matches(Regex("^\\d{6}$"))) { localError = "Номер паспорта = 6 цифр."; return }
        // The department code must keep its dash, e.g. "770-001"; "770001" is rejected.
        if (deptCode.isNotBlank() && !deptCode.matches(Regex("^\\d{3}-\\d{3}$"))) { localError = "Код подразделения в формате XXX-XXX."; return }
        if (inn.isNotBlank() && !inn.matches(Regex("^\\d{12}$"))) { localError = "ИНН = 12 цифр."; return }
        if (issueDate.isNotBlank() && !issueDate.matches(ddmm)) { localError = "Дата выдачи — в формате дд.мм.гггг."; return }
        if (birthDate.isNotBlank() && !birthDate.matches(ddmm)) { localError = "Дата рождения — в формате дд.мм.гггг."; return }
        // Every blank field becomes null; non-blank dates are converted back from dd.mm.yyyy
        // before sending.
        val payload = PassportPatchDto(
            passportSeries = series.ifBlank { null },
            passportNumber = number.ifBlank { null },
            passportIssuedBy = issuedBy.ifBlank { null },
            passportIssueDate = issueDate.takeIf { it.isNotBlank() }?.let(InputMasks::unmaskDateDdmmyyyy),
            passportDeptCode = deptCode.ifBlank { null },
            dateOfBirth = birthDate.takeIf { it.isNotBlank() }?.let(InputMasks::unmaskDateDdmmyyyy),
            registrationAddress = address.ifBlank { null },
            inn = inn.ifBlank { null },
        )
        onSave(payload) { editing = false }
    }

    SectionCard {
        Eyebrow("Паспорт и реквизиты")
        if (!editing) {
            // hasPassport decides between the detail rows and the "not filled in" hint.
            if (hasPassport(dto)) {
                // The row appears when either part is non-null; trim drops the separating space
                // when one part is missing, e.g. series "4510" with no number shows "4510".
                if (dto.passportSeries != null || dto.passportNumber != null)
                    LabeledRow("Паспорт", "${dto.passportSeries.orEmpty()} ${dto.passportNumber.orEmpty()}".trim())
                dto.passportIssuedBy?.let { LabeledRow("Кем выдан", it) }
                // The stored ISO date is shown as dd.mm.yyyy; any other format is shown unchanged.
                dto.passportIssueDate?.let { LabeledRow("Дата выдачи", formatDate(it)) }
                dto.passportDeptCode?.let { LabeledRow("Код подразделения", it) }
                dto.inn?.let { LabeledRow("ИНН", it) }
                dto.registrationAddress?.let { LabeledRow("Адрес регистрации", it) }
            } else {
                Text(
                    "Не заполнены. Данные подставляются в доверенность и акт осмотра — без них в документах будут прочерки.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium,
                )
            }
            TvOutlineButton("Изменить паспорт и реквизиты", { editing = true })
        } else {
            // Series and number share one row at equal widths.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedTextField(series, { series = it }, label = { Text("Серия") }, singleLine = true, modifier = Modifier.weight(1f))
                OutlinedTextField(number, { number = it }, label = { Text("Номер") }, singleLine = true, modifier = Modifier.weight(1f))
            }
            OutlinedTextField(issuedBy, { issuedBy = it }, label = { Text("Кем выдан") }, modifier = Modifier.fillMaxWidth())
            DateField(issueDate, { issueDate = it }, label = "Дата выдачи", notAfterToday = true)
            OutlinedTextField(deptCode, { deptCode = it }, label = { Text("Код подразделения") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            DateField(birthDate, { birthDate = it }, label = "Дата рождения", notAfterToday = true)
            OutlinedTextField(address, { address = it }, label = { Text("Адрес регистрации") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(inn, { inn = it }, label = { Text("ИНН") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            (localError ?: error)?.let { Text(it, color = tvRed, style = MaterialTheme.typography.bodyMedium) }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                TvButton("Сохранить", ::save, Modifier.weight(1f), loading = saving)
                // Clears the local error and leaves edit mode without touching the field values.
                TvOutlineButton("Отмена", { localError = null; editing = false }, Modifier.weight(1f))
            }
        }
    }
}

/**
 * True when at least one of series, number, issuing authority, tax number or registration address
 * is non-blank.
 */
private fun hasPassport(p: SpecialistProfileDto): Boolean =
    listOf(p.passportSeries, p.passportNumber, p.passportIssuedBy, p.inn, p.registrationAddress).any { !it.isNullOrBlank() }

/**
 * A missing average, a missing count or a zero count all give "no ratings". %.1f rounds half up
 * and uses the device's default locale, so 4.25 with 8 gives "4,3 · 8 оценок" on a Russian locale.
 */
private fun ratingText(avg: Double?, count: Int?): String =
    if (avg == null || count == null || count == 0) "Пока нет оценок" else "%.1f · %d оценок".format(avg, count)

/** ISO-дата → «дд.мм.гггг»; строка другого вида возвращается как есть. */
private fun formatDate(iso: String): String {
    // take(10) drops any time part: "2023-11-02T08:30:00Z" becomes "02.11.2023". Text without
    // exactly three dash-separated parts is returned unchanged.
    val parts = iso.take(10).split("-") // 2024-05-17
    return if (parts.size == 3) "${parts[2]}.${parts[1]}.${parts[0]}" else iso
}

// Setters of the screen's local states, as the compiled handlers (Phone*, Passport*, Profile*) call them.
internal fun setProfilePhone(state: MutableState<String>, value: String) { state.value = value }
internal fun setProfilePhoneError(state: MutableState<String?>, value: String?) { state.value = value }
internal fun setProfileEditing(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setPassportEditing(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setPassportLocalError(state: MutableState<String?>, value: String?) { state.value = value }
internal fun setPassportSeries(state: MutableState<String>, value: String) { state.value = value }
internal fun setPassportNumber(state: MutableState<String>, value: String) { state.value = value }
internal fun setPassportIssuedBy(state: MutableState<String>, value: String) { state.value = value }
internal fun setPassportIssueDate(state: MutableState<String>, value: String) { state.value = value }
internal fun setPassportDeptCode(state: MutableState<String>, value: String) { state.value = value }
internal fun setPassportBirthDate(state: MutableState<String>, value: String) { state.value = value }
internal fun setPassportAddress(state: MutableState<String>, value: String) { state.value = value }
internal fun setPassportInn(state: MutableState<String>, value: String) { state.value = value }

/** Возвращает поля анкеты к значениям профиля и снимает ошибку проверки. */
internal fun resetQuestionnaire(
    profile: SpecialistProfileDto,
    lastName: MutableState<String>,
    firstName: MutableState<String>,
    middleName: MutableState<String>,
    noMiddleName: MutableState<Boolean>,
    education: MutableState<String>,
    workExperience: MutableState<String>,
    actualAddress: MutableState<String>,
    rzdDeclaration: MutableState<Boolean>,
    localError: MutableState<String?>,
) {
    // Null booleans become false and null strings become empty, matching the initial remember
    // values in QuestionnaireSection.
    lastName.value = profile.lastName.orEmpty(); firstName.value = profile.firstName.orEmpty()
    middleName.value = profile.middleName.orEmpty(); noMiddleName.value = profile.noMiddleName ?: false
    education.value = profile.education.orEmpty(); workExperience.value = profile.workExperience.orEmpty()
    actualAddress.value = profile.actualAddress.orEmpty(); rzdDeclaration.value = profile.rzdDeclaration ?: false
    // Clearing the error last lets the shared view-model error show again if one is set.
    localError.value = null
}
