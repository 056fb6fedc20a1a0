/*
 * Shows the shared pool of requests. The request list, the refreshing flag and the error are
 * collected from the view model as lifecycle-aware state. Expired entries are dropped, and the
 * rest are filtered by a search query held only on this screen. A `when` then picks one body
 * state: error, spinner, empty hint, no-match hint or the list. A coroutine bound to RESUMED calls
 * `vm.refresh` every 30 s. The manual refresh button calls the same method, so both paths update
 * the same flows.
 */
package ru.galranix.specialist.ui.pool

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.delay

import ru.galranix.specialist.ui.components.AppShell
import ru.galranix.specialist.ui.components.CenterLoading
import ru.galranix.specialist.ui.components.EmptyHint
import ru.galranix.specialist.ui.components.NavTab
import ru.galranix.specialist.ui.components.RefreshButton
import ru.galranix.specialist.ui.components.RequestCard
import ru.galranix.specialist.ui.components.RequestsSearchField
import ru.galranix.specialist.ui.components.RequestsToggle
import ru.galranix.specialist.ui.components.filterByQuery
import ru.galranix.specialist.ui.theme.tvRed
import ru.galranix.specialist.util.isExpired

/**
 * Экран общего пула заявок.
 *
 * Пока экран в состоянии RESUMED, список обновляется каждые 30 с
 * (см. LaunchedEffect ниже).
 */
@Composable
fun PoolScreen(
    online: Boolean,
    pendingCount: Int,
    onOpen: (String) -> Unit,
    onGoMine: () -> Unit,
    onHome: () -> Unit,
    onLocation: () -> Unit,
    onProfile: () -> Unit,
    onDocuments: () -> Unit,
    onFinance: () -> Unit,
    onLogout: () -> Unit,
    onInvite: () -> Unit = {},
    vm: PoolViewModel = hiltViewModel(),
) {
    // `collectAsStateWithLifecycle` stops collecting while the lifecycle is below STARTED and
    // resumes with the latest value.
    val requests by vm.requests.collectAsStateWithLifecycle()
    val refreshing by vm.refreshing.collectAsStateWithLifecycle()
    val error by vm.error.collectAsStateWithLifecycle()
    // Строка поиска: только фильтрует уже загруженный список.
    var query by remember { mutableStateOf("") }
    // Скрываем заявки с истёкшим сроком прибытия.
    val active = requests.filterNot { isExpired(it.arrivalDeadline) }
    // The query is applied after the expiry filter, so expired requests never match a search.
    val shown = active.filterByQuery(query)
    // LifecycleOwner экрана: периодическое обновление идёт, только пока экран в RESUMED
    // (см. repeatOnLifecycle ниже).
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so the effect restarts only if the owner changes. `repeatOnLifecycle`
    // cancels the block when the screen leaves RESUMED and starts it again on return.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Периодическое обновление раз в 30 с.
            while (true) {
                // The delay restarts from zero on each resume, so there is no immediate refresh.
                // For example, resume at 0 s, refresh at 30 s, pause at 45 s, resume at 100 s,
                // next refresh at 130 s.
                delay(30_000)
                vm.refresh()
            }
        }
    }
    // `m` is the modifier AppShell hands to its content and is used as the root of the column. The
    // empty lambda means that AppShell slot does nothing here.
    AppShell(NavTab.REQUESTS, online, pendingCount, onHome, {}, onFinance, onLocation, onProfile, onDocuments, onLogout, onInvite = onInvite) { m ->
        Column(m.fillMaxSize()) {
            // The first two arguments are `true` and an empty lambda. Only `onGoMine` leads
            // anywhere.
            RequestsToggle(
                true,
                {},
                onGoMine,
                Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            )
            // Manual refresh calls the same `vm.refresh` as the periodic loop.
            RefreshButton(refreshing, vm::refresh, Modifier.padding(horizontal = 12.dp, vertical = 4.dp))
            // Поиск по загруженному списку; скрыт, пока список пуст.
            if (requests.isNotEmpty()) {
                // The query state survives while the field is hidden. If the list empties and
                // reloads, the old query is applied again.
                RequestsSearchField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                )
            }
            // Ошибка обновления показывается над последним загруженным списком.
            if (error != null && requests.isNotEmpty()) {
                Text(
                    text = "Не удалось обновить: $error. Показан последний загруженный список.",
                    color = tvRed,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                )
            }
            // `weight(1f)` gives the body all the height left after the controls above it.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                when {
                    // Branch order matters. An error with no data wins over the spinner even while
                    // refreshing. The spinner appears only when there is no data yet. An empty
                    // list comes before a search miss.
                    error != null && requests.isEmpty() -> {
                        Column(
                            modifier = Modifier.fillMaxSize().padding(24.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Delegated state gives no smart cast. The branch condition ensures
                            // `error` is non-null at this read.
                            Text(error!!, color = tvRed, textAlign = TextAlign.Center)
                        }
                    }
                    refreshing && requests.isEmpty() -> CenterLoading()
                    requests.isEmpty() -> EmptyHint("Сейчас новых заявок нет.\nНажмите «Обновить».")
                    shown.isEmpty() -> EmptyHint("По запросу «$query» ничего не найдено.")
                    else -> LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        // Keys tie each item's state to its id. LazyColumn throws if two requests
                        // share an id.
                        items(shown, key = { it.id }) { r ->
                            RequestCard(r, onClick = { onOpen(r.id) })
                        }
                    }
                }
            }
        }
    }
}
