/*
 * Hosts the app's Compose navigation and turns incoming intents into navigation requests on
 * DeepLinkBus. On creation it sets up MapKit when a key is present, creates the notification
 * channel and, on Android 13 and newer, asks for notification permission. Launch intents are
 * routed only on a fresh start; later ones arrive through onNewIntent. While the activity is
 * resumed, a coroutine watches PasswordVault for a pending login and hands it to the vault's save
 * with this activity.
 */
package ru.galranix.specialist

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.yandex.mapkit.MapKitFactory

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import ru.galranix.specialist.data.auth.PasswordVault
import ru.galranix.specialist.data.push.DeepLinkBus
import ru.galranix.specialist.data.push.NotificationHelper
import ru.galranix.specialist.ui.nav.AppNav
import ru.galranix.specialist.ui.theme.GalraNixTheme

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var deepLinkBus: DeepLinkBus
    @Inject lateinit var passwordVault: PasswordVault

    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires; the grant result is ignored.
     */
    private val notificationPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { _ -> /* результат не используется */ }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // MapKit инициализируем только при наличии ключа.
        if (BuildConfig.YANDEX_MAPKIT_API_KEY.isNotBlank()) {
            MapKitFactory.initialize(this)
        }

        NotificationHelper.ensureChannel(this)
        requestNotificationPermission()

        // On recreation getIntent still returns the launch intent, so this check keeps a rotation
        // from opening the same screen twice.
        if (savedInstanceState == null) handleDeepLink(intent)
        offerPasswordSave()
        setContent { App() }
    }

    /**
     * Когда в passwordVault появляется pendingSave — предлагаем системе сохранить пароль.
     * Сохранение запускается из активити, пока она в состоянии RESUMED.
     */
    private fun offerPasswordSave() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The emitted value is ignored and takePendingSave is read instead, so a login
                // already taken yields null and is skipped.
                passwordVault.pendingSave.filterNotNull().collect { _ ->
                    val login = passwordVault.takePendingSave() ?: return@collect
                    // Launched in lifecycleScope rather than the repeatOnLifecycle block, so the
                    // save is not cancelled when the activity drops below RESUMED.
                    lifecycleScope.launch { passwordVault.save(this@MainActivity, login) }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }

    /**
     * Принимаем клики:
     *  - пуш с `requestId` — открываем карточку, с `type=chat_message` — в чат,
     *    с `type=expense_decided` — в расходы;
     *  - `thread` — открываем тред чата;
     *  - ссылка вида `…/r/<digits>` — грубо парсим числовой id;
     *  - ссылка `…/reset-password?token=…` — открываем форму сброса пароля.
     */
    private fun handleDeepLink(intent: Intent?) {
        val pushId = intent?.getStringExtra("requestId")
        if (!pushId.isNullOrBlank()) {
            // The type extra is read only when requestId is present; unknown or missing types open
            // the request card.
            when (intent?.getStringExtra("type")) {
                "chat_message" -> deepLinkBus.openChat(pushId)
                "expense_decided" -> deepLinkBus.openExpenses(pushId)
                else -> deepLinkBus.open(pushId)
            }
        }
        // Пуш треда чата: тап открывает тред.
        intent?.getStringExtra("thread")?.takeIf { it.isNotBlank() }?.let { deepLinkBus.openThread(it) }

        val data: Uri? = intent?.data
        if (intent?.action == Intent.ACTION_VIEW && data != null) {
            val segments = data.pathSegments
            if (segments.size >= 2 && segments[0] == "r") {
                // Non-digits are dropped: /r/12a3 opens referral "123", while /r/abc gives an
                // empty id and nothing opens.
                val requestId = segments[1].filter { it.isDigit() }
                if (requestId.isNotEmpty()) deepLinkBus.openReferral(requestId)
            }
            // Ссылка сброса пароля: `…/reset-password?token=…`.
            val resetToken = segments.firstOrNull() == "reset-password"
            // Only a first path segment counts: /reset-password?token=xyz opens reset with "xyz";
            // a missing or blank token is ignored.
            if (resetToken) {
                val t = data.getQueryParameter("token")?.takeIf { it.isNotBlank() }
                if (t != null) deepLinkBus.openReset(t)
            }
        }
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}

@Composable
private fun App() {
    GalraNixTheme {
        Surface(modifier = Modifier.fillMaxSize()) { AppNav() }
    }
}
