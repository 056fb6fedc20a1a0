/*
 * Renders the specialist registration form and mirrors a view-model state that it never changes
 * itself. Each edit goes back to the view model through a callback object, and any field error is
 * looked up in state.errors by a field key and shown under its control. The only state held
 * locally is whether the password is visible. When state.success becomes true, the effect calls
 * onRegistered, and legal links go to onOpenWeb. The private helpers Field, MaskedField, CheckRow,
 * ErrorLine and LinkText give every section the same way of showing errors and links.
 */
package ru.galranix.specialist.ui.register

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.HowToReg
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.galranix.specialist.BuildConfig
import ru.galranix.specialist.domain.RailwayRegions
import ru.galranix.specialist.ui.components.DateField
import ru.galranix.specialist.ui.components.Eyebrow
import ru.galranix.specialist.ui.components.SectionCard
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.theme.tvBorder
import ru.galranix.specialist.ui.theme.tvDim
import ru.galranix.specialist.ui.theme.tvPrimary
import ru.galranix.specialist.ui.theme.tvPrimaryDark
import ru.galranix.specialist.ui.theme.tvRed
import ru.galranix.specialist.ui.theme.tvText
import ru.galranix.specialist.ui.theme.tvTextStrong
import ru.galranix.specialist.ui.theme.tvBackground

/**
 * Shows the form. The default vm comes from Hilt and is scoped to the current navigation entry, so
 * callers normally pass only the three navigation callbacks.
 */
@Composable
fun RegisterScreen(
    onBack: () -> Unit,
    onRegistered: () -> Unit,
    onOpenWeb: (url: String, title: String) -> Unit,
    vm: RegisterViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state object makes the
    // whole form recompose.
    val state by vm.state.collectAsStateWithLifecycle()
    // The MutableState holder is kept alongside the delegated value because the trailing-icon
    // toggle receives the holder and flips it. remember keeps it across recompositions but not
    // across configuration changes, so the password becomes hidden again after a rotation.
    val showPasswordState = remember { mutableStateOf(false) }
    val showPassword by showPasswordState

    // The effect is keyed on the flag, so it restarts only when success changes, not on every
    // keystroke. onRegistered runs once per false→true change, and it runs at once if the screen
    // enters composition with success already true.
    LaunchedEffect(state.success) {
        if (state.success) onRegistered()
    }

    // Modifier order matters here. The background is set before padding so the colour reaches the
    // edges. imePadding comes before verticalScroll, so the scroll viewport shrinks by the
    // keyboard height and the lower fields can still be scrolled into view.
    Column(
        Modifier.fillMaxSize()
            .background(tvBackground)
            .statusBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The header row holds a back button that calls onBack, followed by the section titles.
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = tvText) }
            Column {
                Eyebrow("Кабинет специалиста")
                Text("", style = MaterialTheme.typography.titleLarge, color = tvText)
            }
        }

        // Имя рекомендующего, если номер найден.
        state.referralName?.let { name ->
            Row(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(tvPrimary.copy(alpha = 0.10f))
                    .padding(14.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The icon has no content description because the text beside it carries the
                // meaning for screen readers.
                Icon(Icons.Filled.HowToReg, contentDescription = null, tint = tvPrimaryDark)
                Text(
                    "Вас рекомендует ${name.trimEnd(*charArrayOf())}. После регистрации ваша учётная запись " +
                        "будет связана с рекомендующим.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = tvText,
                )
            }
        }

        // The account section. Each Field gets its text, its error (null means no error) and a
        // callback object that has the (String) -> Unit shape and forwards edits to vm.
        SectionCard {
            Eyebrow("Учётная запись")
            Field("", state.lastName, state.errors["lastName"], capitalize = true, onChange = LastNameChange(vm))
            Field("", state.firstName, state.errors["firstName"], capitalize = true, onChange = FirstNameChange(vm))
            // While noMiddleName is set, the middle-name field leaves the composition. Nothing
            // here clears state.middleName, so the field shows the same text again when the box is
            // unticked.
            if (!state.noMiddleName) {
                Field("", state.middleName, state.errors["middleName"], capitalize = true, onChange = MiddleNameChange(vm))
            }
            CheckRow("Нет отчества", state.noMiddleName, onChange = MiddleNameToggle(vm))
            Field(
                "Email", state.email, state.errors["email"],
                keyboard = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                onChange = EmailChange(vm),
            )

            // The phone uses a TextFieldValue rather than a String, so the cursor and selection
            // come back from the view model together with the text. The hint is visible only while
            // errors["phone"] is null.
            MaskedField(
                label = "", value = state.phone, error = state.errors["phone"],
                hint = "Необязательно. По нему вас смогут пригласить коллеги и связаться заказчик",
                keyboardType = KeyboardType.Phone,
                onChange = PhoneChange(vm),
            )

            // The password is built directly instead of through Field because it needs a trailing
            // visibility button and a visual transformation. PasswordVisualTransformation masks
            // only what is drawn, and state.password always holds the real characters.
            OutlinedTextField(
                value = state.password,
                onValueChange = PasswordChange(vm),
                modifier = Modifier.fillMaxWidth(),
                label = { Text("ПАРОЛЬ *") },
                // Кнопка-глаз переключает видимость пароля.
                // The slot classes are called, not handed over: Compose cannot run a class that
                // implements a composable function type in its place.
                trailingIcon = { PasswordVisibilityToggle(showPasswordState)() },
                supportingText = state.errors["password"]?.let { { ErrorMessageText(it)() } },
                isError = state.errors["password"] != null,
                visualTransformation = if (showPassword) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
            )
        }

        // The referral section. A validation error under "referralCode" takes precedence over
        // state.referralError, so only one of them is visible at a time.
        SectionCard {
            Eyebrow("Кто пригласил")
            MaskedField(
                label = "",
                value = state.referralPhone,
                error = state.errors["referralCode"] ?: state.referralError,
                hint = when {
                    // The order of the when branches sets priority: a running check hides a name
                    // that was already found, and a found name replaces the default hint. Any hint
                    // is shown only while the error slot is null.
                    state.referralChecking -> "Проверяем номер…"
                    state.referralName != null -> "Найден: ${state.referralName}"
                    else -> "Если вас пригласил специалист — его номер"
                },
                keyboardType = KeyboardType.Phone,
                onChange = ReferralPhoneChange(vm),
            )
            // The clear link appears only when the referral field has text, so an empty field
            // offers nothing to clear.
            if (state.referralPhone.text.isNotEmpty()) {
                LinkText("Очистить номер") { vm.clearReferral() }
            }
        }

        // Направления осмотра, можно выбрать несколько.
        SectionCard(
            borderColor = if (state.errors["subtypes"] != null) tvRed else tvBorder,
        ) {
            // The card border turns red when errors["subtypes"] is set, and the same error is
            // repeated as a line below the options.
            Eyebrow("Направления осмотра — можно несколько")
            // Each pair in SUBTYPE_OPTIONS is split into (code, title). A row is ticked when its
            // code is in state.subtypes, and toggling sends only the code, never the title.
            SUBTYPE_OPTIONS.forEach { (code, title) ->
                CheckRow(title, code in state.subtypes) { vm.toggleSubtype(code) }
            }
            state.errors["subtypes"]?.let { ErrorLine(it) }
        }

        // Дороги работы.
        SectionCard(
            borderColor = if (state.errors["railwayRegions"] != null) tvRed else tvBorder,
        ) {
            Eyebrow("Дороги работы")
            Text(
                "Станции, на которые готовы выезжать, можно выбрать после регистрации — в разделе «Дорога и локация».",
                style = MaterialTheme.typography.bodySmall,
                color = tvTextStrong,
            )
            // Regions follow the same pattern as the subtypes: membership of the code in
            // state.regions sets the tick, and toggleRegion receives the code.
            RailwayRegions.all.forEach { (code, title) ->
                CheckRow(title, code in state.regions) { vm.toggleRegion(code) }
            }
            state.errors["railwayRegions"]?.let { ErrorLine(it) }
        }

        // Сворачиваемый блок.
        SectionCard {
            // The whole header row is the click target for ExtraOpenClick(vm), a no-argument
            // callback. The arrow icon only reflects state.extraOpen and has no click handler of
            // its own.
            Row(
                Modifier.fillMaxWidth().clickable(onClick = ExtraOpenClick(vm)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text all the width the icon leaves, so the arrow stays at
                // its natural size on the right edge.
                Column(Modifier.weight(1f)) {
                    Eyebrow("Данные для подтверждения компетенций")
                    Text(
                        "Уходят в институт, где по ним заводится профиль и назначается проверка. " +
                            "Можно заполнить позже в «Документах» — но пока данных нет, проверку не назначат.",
                        style = MaterialTheme.typography.bodySmall,
                        color = tvTextStrong,
                    )
                }
                Icon(
                    if (state.extraOpen) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                    contentDescription = null, tint = tvDim,
                )
            }

            // The extra fields are composed only while the block is open. Their values come from
            // state, so collapsing the block loses nothing, but any errors under these fields are
            // hidden until it is opened again.
            if (state.extraOpen) {
                // DateField receives the plain text of state.birthDate, not the TextFieldValue,
                // and reports edits through DateOfBirthChange(vm).
                DateField(
                    state.birthDate.text, DateOfBirthChange(vm),
                    label = "Дата рождения", error = state.errors["dateOfBirth"],
                )
                MaskedField(
                    "", state.inn, state.errors[""],
                    hint = "",
                    onChange = InnChange(vm),
                )

                // Each passport field takes weight(1f), which splits the row in half. MaskedField
                // then applies fillMaxWidth inside that half, and Top alignment keeps both fields
                // level when only one shows supporting text.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    MaskedField(
                        "Серия паспорта", state.passportSeries, state.errors["passportSeries"],
                        Modifier.weight(1f),
                        onChange = PassportSeriesChange(vm),
                    )
                    MaskedField(
                        "", state.passportNumber, state.errors["passportNumber"],
                        Modifier.weight(1f),
                        onChange = PassportNumberChange(vm),
                    )
                }
                // singleLine = false lets the issuing-authority text wrap, and Field then starts
                // it at two lines tall.
                Field(
                    "Кем выдан", state.passportIssuedBy, state.errors["passportIssuedBy"],
                    singleLine = false,
                    onChange = PassportIssuedByChange(vm),
                )
                // This row uses the same half-and-half weight layout as the passport series and
                // number row.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    DateField(
                        state.passportIssueDate.text, PassportIssueDateChange(vm),
                        label = "Дата выдачи", error = state.errors["passportIssueDate"],
                        modifier = Modifier.weight(1f),
                    )
                    MaskedField(
                        "Код подразделения", state.passportDeptCode, state.errors["passportDeptCode"],
                        Modifier.weight(1f), hint = "",
                        onChange = PassportDeptCodeChange(vm),
                    )
                }

                Field(
                    "Адрес регистрации", state.registrationAddress, state.errors["registrationAddress"],
                    singleLine = false,
                    onChange = RegistrationAddressChange(vm),
                )
                // The actual-address field below is composed only when this box is unticked. Its
                // stored text is not cleared by this screen.
                CheckRow("Фактический адрес совпадает с адресом регистрации", state.sameAddress, onChange = SameAddressChange(vm))
                if (!state.sameAddress) {
                    Field(
                        "Фактический адрес", state.actualAddress, state.errors["actualAddress"],
                        singleLine = false,
                        onChange = ActualAddressChange(vm),
                    )
                }

                // Here the hint is a placeholder that appears only in an empty field, unlike
                // MaskedField hints, which sit below the field.
                Field(
                    "", state.education, state.errors["education"],
                    singleLine = false,
                    hint = "учебное заведение, специальность, год окончания",
                    onChange = EducationChange(vm),
                )
                Field(
                    "Опыт работы", state.workExperience, state.errors["workExperience"],
                    singleLine = false,
                    hint = "вагоны, локомотивы: с какого по какое время, предприятие, должность",
                    onChange = WorkExperienceChange(vm),
                )
            }
        }

        // The declaration section. Each checkbox takes its own error key, so a missing consent
        // turns only that label red and adds an error line under it.
        SectionCard {
            Eyebrow("")
            CheckRow(
                "Заявляю, что на момент заполнения анкеты не оказываю услуги по осмотру вагонов " +
                    "структурам ОАО «РЖД»",
                state.rzdDeclaration,
                error = state.errors["rzdDeclaration"],
                onChange = RzdDeclarationChange(vm),
            )

            CheckRow("Принимаю условия оферты и пользовательского соглашения", state.acceptTerms, error = state.errors["acceptTerms"], onChange = AcceptTermsChange(vm))
            // The 48dp start padding lines the links up under the checkbox label, past the space
            // the checkbox itself takes in CheckRow.
            Row(Modifier.padding(start = 48.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
                // OfferLegalOpen(onOpenWeb) and the other legal objects are no-argument click
                // callbacks built around onOpenWeb.
                LinkText("", OfferLegalOpen(onOpenWeb))
                LinkText("", TermsLegalOpen(onOpenWeb))
            }

            CheckRow(
                "Даю согласие на обработку персональных данных в соответствии с политикой обработки",
                state.pdConsent,
                error = state.errors["pdConsent"],
                onChange = PdConsentChange(vm),
            )
            Row(Modifier.padding(start = 48.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
                LinkText("", ConsentLegalOpen(onOpenWeb))
                LinkText("", PrivacyLegalOpen(onOpenWeb))
            }
        }

        // A form-wide error is shown just above the submit button, apart from the per-field
        // errors.
        state.generalError?.let {
            Text(it, style = MaterialTheme.typography.bodyMedium, color = tvRed, fontWeight = FontWeight.SemiBold)
        }
        // The button calls vm.submit directly, and loading mirrors state.submitting while a
        // request is in progress.
        TvButton("", onClick = vm::submit, loading = state.submitting)

        Text(
            "После регистрации — учебный режим: можно пройти весь путь осмотра на учебных заявках, " +
                "пока документы проверяются.",
            style = MaterialTheme.typography.bodySmall,
            color = tvDim,
        )

        // The spacer leaves extra room at the bottom so the last text is not flush with the edge
        // when scrolled to the end.
        Spacer(Modifier.height(24.dp))
    }
}

// ─── части формы ──────────────────────────────────────────────

/** Юридический документ открывается по пути относительно сайта. */
internal fun RegisterScreenLegal(onOpenWeb: (url: String, title: String) -> Unit, path: String, title: String) =
    onOpenWeb(BuildConfig.WEB_BASE_URL.trimEnd(*charArrayOf()) + path, title)

/**
 * The default for keyboard is computed from capitalize, which works because a default value may
 * refer to an earlier parameter. A caller that passes its own keyboard, as the email field does,
 * makes capitalize have no effect.
 */
@Composable
private fun Field(
    label: String,
    value: String,
    error: String?,
    modifier: Modifier = Modifier,
    singleLine: Boolean = true,
    capitalize: Boolean = false,
    hint: String? = null,
    keyboard: KeyboardOptions = KeyboardOptions(
        capitalization = if (capitalize) KeyboardCapitalization.Words else KeyboardCapitalization.Sentences,
    ),
    onChange: (String) -> Unit,
) {
    // minLines is 2 for multi-line fields, so they look taller even when empty. The error text
    // replaces nothing, since the hint goes in the placeholder slot and the error in the
    // supporting slot.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = modifier.fillMaxWidth(),
        label = { Text(label) },
        placeholder = hint?.let { { Text(it, color = tvDim) } },
        supportingText = error?.let { { Text(it, color = tvRed) } },
        isError = error != null,
        keyboardOptions = keyboard,
        singleLine = singleLine,
        minLines = if (singleLine) 1 else 2,
    )
}

/**
 * Поле с [TextFieldValue]: под полем подсказка, при ошибке вместо неё — текст ошибки.
 */
@Composable
private fun MaskedField(
    label: String,
    value: TextFieldValue,
    error: String?,
    modifier: Modifier = Modifier,
    hint: String? = null,
    keyboardType: KeyboardType = KeyboardType.Number,
    onChange: (TextFieldValue) -> Unit,
) {
    // Only one supporting slot is used. For example, error "x" with hint "y" shows red "x", no
    // error with hint "y" shows dim "y", and when both are null the slot is omitted.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = modifier.fillMaxWidth(),
        label = { Text(label) },
        supportingText = (error ?: hint)?.let { text -> { Text(text, color = if (error != null) tvRed else tvDim) } },
        isError = error != null,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
    )
}

/**
 * Чекбокс с подписью; нажатие на всю строку переключает отметку.
 */
@Composable
private fun CheckRow(
    label: String,
    checked: Boolean,
    error: String? = null,
    onChange: (Boolean) -> Unit,
) {
    // A Column is used so the optional error line can sit below the row.
    Column {
        // A click on the row sends !checked, and the Checkbox sends its own new value. Both paths
        // give onChange the same result.
        Row(
            Modifier.fillMaxWidth().clickable { onChange(!checked) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(checked, onChange)
            Text(label, style = MaterialTheme.typography.bodyMedium, color = if (error != null) tvRed else tvText)
        }
        // The 48dp indent lines the error up with the label text rather than with the checkbox.
        error?.let { ErrorLine(it, Modifier.padding(start = 48.dp)) }
    }
}

/**
 * ErrorLine is shared by section cards and CheckRow so all inline errors use the same small red
 * style.
 */
@Composable
private fun ErrorLine(text: String, modifier: Modifier = Modifier) {
    Text(text, style = MaterialTheme.typography.bodySmall, color = tvRed, modifier = modifier)
}

/** Подчёркнутая текстовая ссылка. */
@Composable
private fun LinkText(text: String, onClick: () -> Unit) {
    // clickable comes before padding, so the 4dp vertical padding is inside the touch area and
    // makes the link easier to hit.
    Text(
        text,
        style = MaterialTheme.typography.bodyMedium,
        color = tvPrimaryDark,
        textDecoration = TextDecoration.Underline,
        modifier = Modifier.clickable(onClick = onClick).padding(vertical = 4.dp),
    )
}
