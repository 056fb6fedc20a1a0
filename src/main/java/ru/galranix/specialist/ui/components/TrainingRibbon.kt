/*
 * Renders an amber training-mode banner from an AccessState. rememberAccessState reads the current
 * state from a Hilt-provided AccessViewModel, and the caller passes it to TrainingRibbon. The
 * banner draws nothing unless training is present and active. A tap runs the action from
 * LocalOpenOnboarding, so a screen must provide one for the tap to do anything.
 */
package ru.galranix.specialist.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.School
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.galranix.specialist.domain.AccessState
import ru.galranix.specialist.ui.theme.tvAmber
import ru.galranix.specialist.ui.theme.tvAmberDark
import ru.galranix.specialist.ui.theme.tvTextStrong

/**
 * Действие открытия онбординга доступа; по умолчанию ничего не делает.
 */
val LocalOpenOnboarding = staticCompositionLocalOf<() -> Unit> { {} }

/**
 * Gets the view model from the nearest ViewModelStoreOwner through Hilt and collects its state
 * while the lifecycle is at least STARTED, so the caller recomposes with each new value.
 */
@Composable
fun rememberAccessState(): AccessState = hiltViewModel<AccessViewModel>().state.collectAsStateWithLifecycle().value

/**
 * Плашка учебного режима: показывается, только если в [AccessState] есть активный training.
 * Тап вызывает действие из [LocalOpenOnboarding].
 */
@Composable
fun TrainingRibbon(access: AccessState) {
    // When training is null, the early return emits no layout and the ribbon takes no space.
    val training = access.training ?: return
    if (!training.active) return
    // This is read during composition, so a provider around the caller decides the tap action.
    // With no provider, the default empty lambda makes the tap a no-op.
    val openOnboarding = LocalOpenOnboarding.current
    // Background and clickable come before padding, so the tint and the ripple also cover the
    // padded edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(tvAmber.copy(alpha = 0.12f))
            .clickable(onClick = openOnboarding)
            .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Icon(
            imageVector = Icons.Outlined.School,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = tvAmberDark,
        )
        // weight(1f) gives this column only the width the other children leave, so on narrow
        // screens the subtitle is ellipsized and the trailing label stays visible.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "Учебный режим",
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.SemiBold,
                color = tvAmberDark,
                maxLines = 1,
            )
            Text(
                text = "Заказчик отвечает автоматически",
                style = MaterialTheme.typography.bodySmall,
                color = tvTextStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Text(
            text = "Шаги допуска",
            style = MaterialTheme.typography.labelMedium,
            color = tvAmberDark,
            maxLines = 1,
        )
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = tvAmberDark,
        )
    }
}
