/*
 * Renders a full-screen notice for an account that cannot work with requests. It shows a heading,
 * a card and a logout button. The card's title and explanation switch on whether the status string
 * equals blocked, and a contact note is shown in both cases. The screen keeps no state of its own:
 * it draws only from status and passes its single action to the caller through onLogout.
 */
package ru.galranix.specialist.ui.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ru.galranix.specialist.ui.components.Eyebrow
import ru.galranix.specialist.ui.components.SectionCard
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.theme.tvBackground
import ru.galranix.specialist.ui.theme.tvRed
import ru.galranix.specialist.ui.theme.tvText
import ru.galranix.specialist.ui.theme.tvTextStrong

/** Экран для учётной записи без доступа к заявкам; для статуса `blocked` — тексты о блокировке. */
@Composable
fun AccessDeniedScreen(status: String?, onLogout: () -> Unit) {
    // Only the exact string blocked selects the blocking texts; null, an empty string or any other
    // status, including a different letter case, gets the not-approved texts.
    val blocked = status == "blocked"
    // The background is applied before statusBarsPadding, so it paints behind the status bar while
    // the content starts below it.
    Column(
        modifier = Modifier.fillMaxSize().background(tvBackground).statusBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Eyebrow("Кабинет специалиста")
        SectionCard {
            Text(
                text = if (blocked) "Учётная запись заблокирована" else "Учётная запись не допущена к работе",
                color = tvRed,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = if (blocked) "Работа с заявками приостановлена модератором платформы."
                       else "Модератор не подтвердил учётную запись — заявки недоступны.",
                color = tvText,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Shown unchanged for both statuses.
            Text(
                text = "Если это ошибка или данные нужно поправить — напишите на admin@company.example, " +
                       "указав email учётной записи.",
                color = tvTextStrong,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // This is the screen's only action, and the screen only forwards the click to onLogout.
        TvOutlineButton(text = "Выйти", onClick = onLogout, color = tvRed)
    }
}
