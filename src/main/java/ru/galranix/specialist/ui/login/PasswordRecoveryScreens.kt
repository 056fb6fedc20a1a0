/*
 * Renders the two password-recovery screens in Compose. One asks for an email and confirms that a
 * link was sent; the other sets a new password from that link, either as an ordinary reset or as
 * the first password of an invited account. Each screen collects its view model's state and only
 * reads it, and every field and button passes events back through view-model method references, so
 * the visible branch is chosen entirely by state flags. Both screens draw inside RecoveryFrame,
 * and the private Title, Body, Hint and Error helpers fix the typography and the spacing above
 * each text.
 */
package ru.galranix.specialist.ui.login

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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.theme.tvDim
import ru.galranix.specialist.ui.theme.tvPrimaryDark
import ru.galranix.specialist.ui.theme.tvRed
import ru.galranix.specialist.ui.theme.tvText

/**
 * Экраны восстановления пароля: запрос ссылки на почту и задание нового пароля по ссылке.
 */

@Composable
fun ForgotPasswordScreen(
    onBack: () -> Unit,
    onRegister: () -> Unit,
    vm: ForgotPasswordViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state value recomposes the screen.
    val state by vm.state.collectAsStateWithLifecycle()
    RecoveryFrame(onBack = onBack) {
        // The sent flag swaps the whole form for the confirmation. The email is trimmed here for
        // display only; the state keeps the text exactly as typed.
        if (state.sent) {
            Title("Проверьте почту")
            Body("На адрес ${state.email.trim()} отправлено письмо со ссылкой. Откройте её на этом телефоне — пароль " +
                "можно будет задать прямо в приложении. Ссылка действует 1 час.")
            Hint("Письма нет несколько минут — загляните в «Спам» или отправьте ещё раз.")
            Spacer(Modifier.height(20.dp))
            // Resending goes through vm.again, so whatever that resets or re-sends is decided in
            // the view model, not here.
            TvOutlineButton("Отправить ещё раз", onClick = vm::again)
            Spacer(Modifier.height(10.dp))
            TvButton("Ко входу", onClick = onBack)
        } else {
            Title("Восстановление пароля")
            Body("Укажите почту, с которой вы входите на платформу, — пришлём ссылку для нового пароля.")
            Spacer(Modifier.height(20.dp))
            OutlinedTextField(
                value = state.email,
                onValueChange = vm::onEmail,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Электронная почта") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
            )
            // The error line takes space only when state.error is non-null.
            state.error?.let { Error(it) }
            Spacer(Modifier.height(20.dp))
            TvButton(text = "Прислать ссылку", onClick = vm::submit, loading = state.loading)
            // The registration shortcut appears under the submit button only while notFound is
            // set; otherwise the form ends at the submit button.
            if (state.notFound) {
                Spacer(Modifier.height(10.dp))
                TvOutlineButton("Зарегистрироваться", onClick = onRegister)
            }
        }
    }
}

/**
 * The when branches are checked in order: checking, then expired, then done, then the form. A
 * state with both checking and done set therefore shows only the checking text.
 */
@Composable
fun ResetPasswordScreen(
    onDone: () -> Unit,
    onRequestNew: () -> Unit,
    onOpenLegal: (path: String, title: String) -> Unit,
    vm: ResetPasswordViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()
    // The back arrow calls onDone, the same callback as the final "Войти" button, so leaving early
    // and finishing lead to the same place.
    RecoveryFrame(onBack = onDone) {
        when {
            state.checking -> Body("Проверяем ссылку…")
            state.expired -> {
                Title("Ссылка устарела")
                Body("Ссылка действует 1 час и открывается один раз. Запросите новое письмо.")
                Spacer(Modifier.height(20.dp))
                TvButton("Запросить письмо", onClick = onRequestNew)
            }
            state.done -> {
                // The invite flag picks the wording in both the done branch and the form branch,
                // so an invited user sees account-setup text throughout.
                Title(if (state.invite) "Учётная запись готова" else "Пароль изменён")
                Body(
                    if (state.invite)
                        "Войдите с почтой ${state.email} и новым паролем — доступ к работе открыт. Выберите дорогу " +
                            "или станции в разделе «Дорога и локация», чтобы получать заявки."
                    else "Войдите с новым паролем. На других устройствах вход нужно будет повторить.")
                Spacer(Modifier.height(20.dp))
                TvButton("Войти", onClick = onDone)
            }
            else -> {
                if (state.invite) {
                    Title("Задайте пароль для входа")
                    Body(
                        "${state.fullName}, вы есть в реестре специалистов института, удостоверение выдано. " +
                            "Задайте пароль — вход будет с почтой ${state.email}. Не короче 8 символов.")
                } else {
                    Title("Задайте новый пароль")
                    Body("Не короче 8 символов.")
                }
                Spacer(Modifier.height(20.dp))
                // Оба поля пароля скрываются и показываются вместе.
                val transformation = if (state.show) VisualTransformation.None else PasswordVisualTransformation()
                OutlinedTextField(
                    value = state.password, onValueChange = vm::onPassword, modifier = Modifier.fillMaxWidth(),
                    label = { Text("Придумайте пароль") }, singleLine = true,
                    visualTransformation = transformation,
                    trailingIcon = {
                        IconButton(onClick = vm::revealPasswordBriefly) {
                            // The icon only mirrors state.show. The button just calls
                            // revealPasswordBriefly, so any timed re-hiding lives in the view
                            // model.
                            Icon(
                                if (state.show) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                                contentDescription = "Показать на 2 секунды, чтобы проверить ввод",
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
                )
                Spacer(Modifier.height(12.dp))
                // Neither password field sets keyboardActions, so the Done key does not submit;
                // saving happens only through the button below.
                OutlinedTextField(
                    value = state.repeat, onValueChange = vm::onRepeat, modifier = Modifier.fillMaxWidth(),
                    label = { Text("Повторите пароль") }, singleLine = true,
                    visualTransformation = transformation,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                )
                // Согласия показываются только при приглашении.
                if (state.invite) {
                    Spacer(Modifier.height(12.dp))
                    // The two consent rows write to separate flags, acceptTerms and pdConsent. Any
                    // rule that both must be checked before saving is enforced in the view model,
                    // not by this layout.
                    ConsentRow(
                        label = "Принимаю условия оферты и пользовательского соглашения",
                        checked = state.acceptTerms,
                        onChange = vm::onAcceptTerms,
                    )
                    // The 48.dp start padding lines the links up under the label text, past the
                    // checkbox's 48.dp minimum touch target.
                    Row(
                        modifier = Modifier.padding(start = 48.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // Each action hands onOpenLegal the document's path on the site and the
                        // screen title; the web screen resolves the path against the site address.
                        LegalLink("Оферта", LegalOfferAction(onOpenLegal))
                        LegalLink("Соглашение", LegalTermsAction(onOpenLegal))
                    }
                    ConsentRow(
                        label = "Даю согласие на обработку персональных данных в соответствии с политикой обработки",
                        checked = state.pdConsent,
                        onChange = vm::onPdConsent,
                    )
                    Row(
                        modifier = Modifier.padding(start = 48.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        LegalLink("Согласие", LegalConsentAction(onOpenLegal))
                        LegalLink("Политика", LegalPrivacyAction(onOpenLegal))
                    }
                }
                // The error is placed after the consents and directly above the save button, so it
                // stays close to the action that produced it.
                state.error?.let { Error(it) }
                Spacer(Modifier.height(20.dp))
                TvButton(
                    text = if (state.invite) "Сохранить и войти" else "Сохранить пароль",
                    onClick = vm::submit, loading = state.loading,
                )
                // The extra re-request button depends on a substring of the error text. If the
                // view model's message stops containing "запросите новую", this button will no
                // longer appear.
                if (state.error?.contains("запросите новую") == true) {
                    Spacer(Modifier.height(10.dp))
                    TvOutlineButton("Запросить новое письмо", onClick = onRequestNew)
                }
            }
        }
    }
}

/** Общая рамка экранов восстановления: кнопка «назад» и прокручиваемое содержимое. */
@Composable
private fun RecoveryFrame(onBack: () -> Unit, content: @Composable () -> Unit) {
    // Modifier order matters here. statusBarsPadding and imePadding come before verticalScroll, so
    // the insets shrink the scroll viewport and the keyboard does not cover the fields. The
    // horizontal and vertical padding comes after the scroll, so it scrolls along with the
    // content.
    Column(
        modifier = Modifier.fillMaxSize().statusBarsPadding().imePadding()
            .verticalScroll(rememberScrollState()).padding(horizontal = 24.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
            }
        }
        Spacer(Modifier.height(24.dp))
        // The inner Column stacks the caller's content vertically below the back row.
        Column { content() }
    }
}

/**
 * Title adds no spacer of its own; the gap under it comes from the Body that follows.
 */
@Composable
private fun Title(text: String) =
    Text(text, color = tvText, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.headlineSmall)

/**
 * Each Body puts 8.dp above itself, so consecutive texts are spaced without the caller adding
 * spacers.
 */
@Composable
private fun Body(text: String) {
    Spacer(Modifier.height(8.dp))
    Text(text, color = tvText, style = MaterialTheme.typography.bodyLarge)
}

@Composable
private fun Hint(text: String) {
    // Hint uses the dimmed tvDim colour and a smaller style, so it reads as secondary to Body.
    Spacer(Modifier.height(10.dp))
    Text(text, color = tvDim, style = MaterialTheme.typography.bodyMedium)
}

@Composable
private fun Error(text: String) {
    // Error has the same layout as Hint and differs only in its tvRed colour.
    Spacer(Modifier.height(10.dp))
    Text(text, color = tvRed, style = MaterialTheme.typography.bodyMedium)
}

/** Строка согласия с чекбоксом — на всю ширину, нажатие по тексту тоже переключает. */
@Composable
private fun ConsentRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // Tapping the row sends !checked, and the Checkbox sends its own new value; both give the same
    // result, so the text and the box toggle identically.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onChange(!checked) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = onChange)
        Text(label, color = tvText, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
private fun LegalLink(text: String, onClick: () -> Unit) {
    // clickable comes before padding, so the 4.dp vertical padding is inside the tap area and
    // enlarges the link's touch target.
    Text(
        text, Modifier.clickable(onClick = onClick).padding(vertical = 4.dp),
        color = tvPrimaryDark, style = MaterialTheme.typography.bodyMedium, textDecoration = TextDecoration.Underline,
    )
}
