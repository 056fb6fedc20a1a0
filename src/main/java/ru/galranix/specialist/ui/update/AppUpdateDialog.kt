/*
 * Shows the in-app update prompt as a Compose alert dialog driven by the view model's available,
 * dialog and download flows, and gives other screens a badge that can reopen it. Each resume
 * re-runs the model's check. The update button sets a saved pendingInstall flag and starts the
 * download. When the download reaches Ready, the effect either installs at once or, if the dialog
 * was hidden, reopens it. installDownloadedUpdate either launches the installer or raises
 * needsInstallPermission, which turns the confirm button into a settings link; a second resume
 * effect retries the install when the user comes back with the permission granted.
 */
package ru.galranix.specialist.ui.update

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.io.File
import java.util.Locale
import ru.galranix.specialist.BuildConfig
import ru.galranix.specialist.data.update.AppUpdate
import ru.galranix.specialist.data.update.UpdateDownload
import ru.galranix.specialist.ui.theme.tvAmber
import ru.galranix.specialist.ui.theme.tvDim
import ru.galranix.specialist.ui.theme.tvPrimary
import ru.galranix.specialist.ui.theme.tvRed
import ru.galranix.specialist.ui.theme.tvText

@Composable
fun rememberAppUpdateBadge(): AppUpdateBadge {
    // hiltViewModel resolves the view model from the current ViewModelStoreOwner, so the badge
    // shares state with AppUpdatePrompt only when both sit under the same owner.
    val model = hiltViewModel<AppUpdateViewModel>()
    val update = model.available.collectAsStateWithLifecycle().value
    return AppUpdateBadge(update = update, open = model::open)
}

@Composable
fun AppUpdatePrompt(model: AppUpdateViewModel = hiltViewModel()) {
    val update: AppUpdate? = model.available.collectAsStateWithLifecycle().value
    val visible = model.dialog.collectAsStateWithLifecycle().value
    val download = model.download.collectAsStateWithLifecycle().value
    val context = LocalContext.current
    // Runs on the first resume and on every later return to the foreground. There is nothing to
    // undo on pause, so the pause block is empty.
    LifecycleResumeEffect(Unit) {
        model.check()
        onPauseOrDispose {}
    }
    // Saveable, so both flags survive configuration changes while the user is away in the system
    // settings or installer.
    var pendingInstall by rememberSaveable { mutableStateOf(false) }
    var needsInstallPermission by rememberSaveable { mutableStateOf(false) }

    // Keyed on all three values so it re-runs when the download finishes, the flag flips or the
    // dialog is shown or hidden.
    LaunchedEffect(download, pendingInstall, visible) {
        if (pendingInstall && download is UpdateDownload.Ready) {
            if (visible) {
                installDownloadedUpdate(
                    model = model,
                    context = context,
                    needsInstallPermission = { needsInstallPermission = it },
                    setPendingInstall = { pendingInstall = it },
                    file = download.file,
                )
            } else {
                // Clearing the flag before reopening means the reopened dialog waits for an
                // explicit tap on the install button instead of starting the installer over
                // whatever screen is showing.
                pendingInstall = false
                model.open()
            }
        }
    }

    // Continues the install once the user returns from the install permission settings.
    LifecycleResumeEffect(needsInstallPermission, download) {
        val readyDownload = download
        // Requires the permission flag, so this fires only after an earlier install attempt was
        // blocked. canInstall is checked again because the user may return without enabling the
        // setting.
        if (needsInstallPermission && readyDownload is UpdateDownload.Ready && model.canInstall()) {
            installDownloadedUpdate(
                model = model,
                context = context,
                needsInstallPermission = { needsInstallPermission = it },
                setPendingInstall = { pendingInstall = it },
                file = readyDownload.file,
            )
        }
        onPauseOrDispose {}
    }

    // The early returns come after the effects, so a download that finishes while the dialog is
    // hidden is still observed.
    val item = update ?: return
    if (!visible) return

    val hide = model::hide
    // A required update can't be dismissed by back press or an outside tap. Any other dismiss only
    // hides the dialog.
    AlertDialog(
        onDismissRequest = hide,
        properties = DialogProperties(dismissOnBackPress = !item.required, dismissOnClickOutside = !item.required),
        icon = AppUpdateDialogSlots.headerIcon,
        title = {
            Text(
                text = if (item.required) {
                    "Нужно обновить приложение"
                } else {
                    "Доступна новая версия ${item.versionName}"
                },
            )
        },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 360.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // With a size of 12582912 bytes and an optional update, the message is "У вас
                // <current version>. Размер обновления — 12 МБ."
                val message = buildString {
                    append("У вас ${BuildConfig.VERSION_NAME}")
                    if (item.required) {
                        append(" — эта версия больше не поддерживается. Новая — ${item.versionName}")
                    }
                    item.size?.let { append(". Размер обновления — ${megabytes(it)}") }
                    append('.')
                }
                Text(text = message, color = tvText)
                if (item.notes.isNotEmpty()) {
                    Text(text = "Что нового:", color = tvText, fontWeight = FontWeight.SemiBold)
                    item.notes.forEach { note ->
                        Text(text = "• $note", color = tvText, style = MaterialTheme.typography.bodyMedium)
                    }
                }
                when (download) {
                    is UpdateDownload.Running -> {
                        // A non-null progress is shown as a fraction. For example, 0.456 becomes
                        // "45 %" because toInt truncates. A null progress gets an indeterminate
                        // bar.
                        val progress = download.progress
                        if (progress != null) {
                            LinearProgressIndicator(
                                progress = { progress },
                                modifier = Modifier.fillMaxWidth(),
                                color = tvPrimary,
                            )
                            Text(text = "Загружаем: ${(progress * 100).toInt()} %", color = tvDim)
                        } else {
                            LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = tvPrimary)
                            Text(text = "Загружаем…", color = tvDim)
                        }
                    }
                    is UpdateDownload.Failed -> Text(
                        text = download.message,
                        color = tvRed,
                    )
                    else -> Unit
                }
                // Shown for as long as the permission flag is raised, and it pairs with the
                // settings button below.
                if (needsInstallPermission) {
                    Text(
                        text = buildString {
                            append("Android просит разрешить приложению «МастерЛинк» установку обновлений. ")
                            append("Откройте настройки, включите «Разрешить установку» и вернитесь — установка продолжится.")
                        },
                        color = tvAmber,
                    )
                }
            }
        },
        confirmButton = {
            when (download) {
                // A disabled label while the download runs; hiding the dialog is left to the dismiss
                // button.
                is UpdateDownload.Running ->
                    TextButton(onClick = {}, enabled = false, content = AppUpdateDialogSlots.downloadingLabel)
                is UpdateDownload.Ready -> if (needsInstallPermission) {
                    // Only opens the settings screen. The install itself resumes in the resume
                    // effect when the user returns.
                    TextButton(
                        onClick = { context.startActivity(model.installPermissionIntent()) },
                        content = AppUpdateDialogSlots.installSettingsLabel,
                    )
                } else {
                    // Used when the download became Ready without an automatic install, for
                    // example after the hidden dialog was reopened.
                    TextButton(
                        onClick = {
                            installDownloadedUpdate(
                                model = model,
                                context = context,
                                needsInstallPermission = { needsInstallPermission = it },
                                setPendingInstall = { pendingInstall = it },
                                file = download.file,
                            )
                        },
                        content = AppUpdateDialogSlots.installLabel,
                    )
                }
                else -> TextButton(onClick = {
                    pendingInstall = true
                    model.startDownload()
                }) {
                    // The same button starts the first download and retries after a failure. In
                    // both cases it sets pendingInstall so the finished download installs itself.
                    Text(
                        text = if (download is UpdateDownload.Failed) "Повторить" else "Обновить",
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        },
        dismissButton = {
            if (!item.required) {
                // While a download runs, the dismiss button only hides the dialog and leaves the
                // download state alone. Otherwise it defers the update through the model's later
                // action. Required updates get no dismiss button.
                val running = download is UpdateDownload.Running
                TextButton(onClick = if (running) hide else model::later) {
                    Text(if (running) "Скрыть" else "Позже")
                }
            }
        },
    )
}

/**
 * Clears the pending flag, then either launches the system installer and clears the permission flag,
 * or raises the permission flag, which switches the confirm button to the settings action; the resume
 * effect finishes the install from the permission flag alone.
 */
private fun installDownloadedUpdate(
    model: AppUpdateViewModel,
    context: Context,
    needsInstallPermission: (Boolean) -> Unit,
    setPendingInstall: (Boolean) -> Unit,
    file: File,
) {
    // Cleared first so the LaunchedEffect, which watches this flag, does not start a second
    // install once the flags change.
    setPendingInstall(false)
    if (model.canInstall()) {
        needsInstallPermission(false)
        // The installer intent comes from the model for the downloaded file. The flag is cleared
        // first so the settings notice disappears.
        context.startActivity(model.installIntent(file))
    } else {
        // With the flag raised, the confirm button switches to the settings action and the resume
        // effect finishes the install later.
        needsInstallPermission(true)
    }
}

/**
 * Divides by 1024² and rounds to whole megabytes with Formatter's half-up rule. For example,
 * 5767168 bytes is 5.5, which is shown as "6 МБ".
 */
private fun megabytes(bytes: Long): String =
    String.format(Locale("ru"), "%.0f МБ", bytes / (1024.0 * 1024.0))
