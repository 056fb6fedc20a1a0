package ru.galranix.specialist.ui.myrequests

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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

/**
 * Экран «Мои заявки»: заявки, закреплённые за специалистом, с отметкой непрочитанных
 * сообщений чата. Переключатель ведёт обратно в общий пул.
 */
@Composable
fun MyRequestsScreen(
    online: Boolean,
    pendingCount: Int,
    onOpenDetail: (String) -> Unit,
    onBackToPool: () -> Unit,
    onOpenHome: () -> Unit,
    onOpenLocation: () -> Unit,
    onOpenProfile: () -> Unit,
    onOpenDocuments: () -> Unit,
    onOpenFinance: () -> Unit,
    onLogout: () -> Unit,
    onOpenReferrals: () -> Unit = {},
    vm: MyRequestsViewModel = hiltViewModel(),
) {
    val requests by vm.requests.collectAsStateWithLifecycle()
    val refreshing by vm.refreshing.collectAsStateWithLifecycle()
    val error by vm.error.collectAsStateWithLifecycle()
    val unread by vm.unread.collectAsStateWithLifecycle()
    // Строка поиска: только фильтрует уже загруженный список.
    var query by remember { mutableStateOf("") }
    val shown = requests.filterByQuery(query)
    // The requests tab is this screen's own section; its pool entry leads back to the pool.
    AppShell(NavTab.REQUESTS, online, pendingCount, onOpenHome, onBackToPool, onOpenFinance, onOpenLocation, onOpenProfile, onOpenDocuments, onLogout, onInvite = onOpenReferrals) { m ->
        Column(m.fillMaxSize()) {
            // false marks the "mine" side as selected; its own callback is a no-op.
            RequestsToggle(
                false,
                onBackToPool,
                {},
                Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            )
            RefreshButton(refreshing, vm::refresh, Modifier.padding(horizontal = 12.dp, vertical = 4.dp))
            if (requests.isNotEmpty()) {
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
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                when {
                    error != null && requests.isEmpty() -> Column(
                        modifier = Modifier.fillMaxSize().padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(error!!, color = tvRed, textAlign = TextAlign.Center)
                    }
                    refreshing && requests.isEmpty() -> CenterLoading()
                    requests.isEmpty() -> EmptyHint("У вас пока нет заявок.\nВозьмите заявку из пула.")
                    shown.isEmpty() -> EmptyHint("По запросу «$query» ничего не найдено.")
                    else -> LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        items(shown, key = { it.id }) { r ->
                            // Непрочитанные сообщения чата заявки — значком на карточке.
                            val n = unread[r.id] ?: 0
                            BadgedBox(badge = { if (n > 0) Badge { Text(n.toString()) } }) {
                                RequestCard(r, onClick = { onOpenDetail(r.id) })
                            }
                        }
                    }
                }
            }
        }
    }
}
