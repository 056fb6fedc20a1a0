/*
 * Renders a login form whose fields, error text and button loading flag all follow the view
 * model's state flow, with every edit and the submit sent back to that view model. When the
 * success flag is true, onLoggedIn runs. On first entry, after a short wait, the screen may ask
 * the password vault for a saved credential and hand any pick to useSaved. Five taps on the logo
 * call fillDemo. Registration and password reset go to caller callbacks, and onForgot receives the
 * typed email.
 */
package ru.galranix.specialist.ui.login

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import kotlinx.coroutines.delay
import ru.galranix.specialist.data.auth.findActivity
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.theme.TvDim
import ru.galranix.specialist.ui.theme.TvRed

@Composable
fun LoginScreen(
    onLoggedIn: () -> Unit,
    onRegister: () -> Unit,
    onForgot: (String) -> Unit,
    vm: LoginViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state seen here may lag until the
    // screen is visible again.
    val state by vm.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so the loader is built once per entry into composition, not on every
    // recomposition; the SVG decoder is needed because the logo asset is an SVG.
    val loader = remember {
        ImageLoader.Builder(context).components { add(SvgDecoder.Factory()) }.build()
    }
    // Plain remember, not saveable, so a partial tap count is lost on configuration change.
    var tapCount by remember { mutableIntStateOf(0) }
    val interaction = remember { MutableInteractionSource() }

    // Keyed on success, so onLoggedIn fires when the flag turns true, or on entering composition
    // while it is already true.
    LaunchedEffect(state.success) { if (state.success) onLoggedIn() }


    val vault = vm.passwordVault

    // Saveable so the flag survives rotation and process recreation, which keeps the vault prompt
    // from reappearing.
    var askedVault by rememberSaveable { mutableStateOf(false) }


    // Keyed on Unit, so this runs once per entry into composition; askedVault decides whether it
    // acts.
    LaunchedEffect(Unit) {
        if (askedVault) return@LaunchedEffect
        delay(600)
        // Without an activity it returns before setting askedVault, so a later entry tries again.
        val activity = findActivity(context) ?: return@LaunchedEffect
        // The delegated state is read after the 600 ms wait, so anything typed during the wait
        // suppresses the prompt.
        if (state.email.isBlank() && state.password.isBlank()) {
            // Set before picking, so a dismissed or empty pick still counts as asked; a null
            // result leaves the fields unchanged.
            askedVault = true
            vault.pick(activity)?.let(vm::useSaved)
        }
    }
    Column(
        Modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data("file:///android_asset/brand/horiz-color.svg")
                .build(),
            contentDescription = "Альфаскоп",
            imageLoader = loader,
            modifier = Modifier
                .height(42.dp)
                .clickable(
                    interactionSource = interaction,
                    indication = null,
                    onClick = {
                        tapCount++
                        if (tapCount >= 5) {
                            tapCount = 0
                            vm.fillDemo()
                        }
                    },
                ),
        )
        Spacer(Modifier.height(10.dp))
        Text("Кабинет специалиста", color = TvDim, fontSize = 15.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(32.dp))

        OutlinedTextField(
            value = state.email, onValueChange = vm::onEmail,
            label = { Text("Email") }, singleLine = true, modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
        )
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = state.password, onValueChange = vm::onPassword,
            label = { Text("Пароль") }, singleLine = true, modifier = Modifier.fillMaxWidth(),
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            // Sends the email as currently typed, which may be blank.
            androidx.compose.material3.TextButton(onClick = { onForgot(state.email) }) { Text("Забыли пароль?") }
        }

        // The spacer and message appear only while error is non-null.
        state.error?.let { Spacer(Modifier.height(4.dp)); Text(it, color = TvRed, textAlign = TextAlign.Center) }

        Spacer(Modifier.height(12.dp))
        TvButton("Войти", onClick = vm::submit, loading = state.loading)
        Spacer(Modifier.height(12.dp))
        TvOutlineButton("Зарегистрироваться", onRegister)
    }
}
