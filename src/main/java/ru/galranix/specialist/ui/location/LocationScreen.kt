/*
 * Renders the specialist's location settings inside the app shell: road choice, work stations with
 * a search, an inspection radius slider, an availability switch and the fine-location permission.
 * Every value shown comes from one LocationUiState snapshot collected from LocationViewModel, and
 * edits go back through view-model methods rather than being kept locally. The only local UI state
 * is the dropdown's open flag and the scroll position. RegionDropdown and WorkStationsCard are
 * private pieces fed from that same snapshot. While the state reports loading, only a loading
 * indicator is drawn.
 */
package ru.galranix.specialist.ui.location

import android.Manifest
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import kotlin.math.roundToInt
import ru.galranix.specialist.data.remote.dto.StationSearchDto
import ru.galranix.specialist.domain.RailwayRegions
import ru.galranix.specialist.ui.components.AmberNotice
import ru.galranix.specialist.ui.components.CenterLoading
import ru.galranix.specialist.ui.components.Eyebrow
import ru.galranix.specialist.ui.components.NavTab
import ru.galranix.specialist.ui.components.ScreenHeader
import ru.galranix.specialist.ui.components.SectionCard
import ru.galranix.specialist.ui.components.AppShell
import ru.galranix.specialist.ui.theme.TvBorder
import ru.galranix.specialist.ui.theme.TvDim
import ru.galranix.specialist.ui.theme.TvPanelAlt
import ru.galranix.specialist.ui.theme.TvPrimary
import ru.galranix.specialist.ui.theme.TvRed
import ru.galranix.specialist.ui.theme.TvText
import ru.galranix.specialist.ui.theme.TvTextStrong

/**
 * Navigation callbacks are passed straight to AppShell, with tab set to NavTab.NONE and onLocation
 * a no-op since this is the location screen itself; vm defaults to a Hilt-provided instance, so
 * callers normally omit it.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun LocationScreen(
    online: Boolean, pendingCount: Int,
    onHome: () -> Unit, onPool: () -> Unit, onFinance: () -> Unit, onProfile: () -> Unit,
    onDocuments: () -> Unit,
    onLogout: () -> Unit,
    onInvite: () -> Unit = {},
    vm: LocationViewModel = hiltViewModel()
) {
    // Collected with lifecycle awareness, so each new state triggers recomposition and collection
    // pauses while the lifecycle is below STARTED.
    val s by vm.state.collectAsStateWithLifecycle()
    // Remembered across recompositions; its status picks the branch of the last card, and
    // requesting it never goes through the view model.
    val perm = rememberPermissionState(Manifest.permission.ACCESS_FINE_LOCATION)

    AppShell(
        tab = NavTab.NONE, online = online, pendingCount = pendingCount,
        onLocation = { }, onDocuments = onDocuments, onProfile = onProfile, onLogout = onLogout, onInvite = onInvite,
        onPool = onPool, onFinance = onFinance, onHome = onHome
    ) { contentModifier ->
        Column(contentModifier.fillMaxSize()) {
            // return@AppShell leaves the whole content lambda, so none of the cards are composed
            // while loading.
            if (s.isLoading) { CenterLoading(); return@AppShell }
            Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                ScreenHeader("Дорога и локация", subtitle = "Станции, дорога и радиус для подбора заявок на осмотр")
                SectionCard {
                    Eyebrow("Дорога")
                    // Disabled while isSaving, so the road cannot be changed during a save in
                    // progress.
                    RegionDropdown(
                        selected = s.roadCode,
                        enabled = !s.isSaving,
                        onSelect = vm::selectRegion
                    )
                    // This prompt and the label below are mutually exclusive: one shows for a null
                    // road code, the other for a set one.
                    if (s.roadCode == null) Text("Выберите дорогу, чтобы настроить станции и радиус.",
                        color = TvTextStrong, style = MaterialTheme.typography.bodySmall)
                    s.roadCode?.let {
                        Text("Выбрана дорога: ${RailwayRegions.label(it)}", color = TvTextStrong, style = MaterialTheme.typography.bodySmall)
                    }
                }
                // Gets the whole state snapshot; query typing, adding and removing stations are
                // all handled by the view model.
                WorkStationsCard(
                    s = s,
                    onQuery = vm::onStationQuery,
                    onAdd = vm::addStation,
                    onRemove = vm::removeStation
                )
                // Shown only once at least one station is chosen, matching the card text that an
                // empty list means the whole road.
                if (s.stations.isNotEmpty()) AmberNotice(
                    null,
                    "Заявки подбираются по выбранным станциям. Радиус выезда на подбор не влияет."
                )

                SectionCard {
                    Eyebrow("Радиус для заявок на осмотр")
                    Text(
                        "На какое максимальное расстояние от ваших станций готовы выезжать. " +
                            "Назначение заявки этот радиус не ограничивает.",
                        color = TvTextStrong, style = MaterialTheme.typography.bodyMedium
                    )
                    Text(
                        "Оповещения о подходящих заявках придут, когда борт будет в движении. Отключить можно в настройках (значок профиля).",
                        color = TvDim, style = MaterialTheme.typography.bodySmall
                    )
                    if (s.roadCode == null) Text("Выберите дорогу, чтобы указать радиус.",
                        color = TvTextStrong, style = MaterialTheme.typography.bodySmall)
                    // Without a selected road the slider and radius label are not drawn at all, so
                    // the radius can only be saved (on release) once a road code exists.
                    if (s.roadCode == null) return@SectionCard
                    // 38 steps over 50..2000 give 39 intervals of 50 km, so positions are 50, 100,
                    // ... 2000. Dragging rounds each float to an Int and updates state
                    // continuously, while commitRadius runs only when the drag ends.
                    Slider(
                        value = s.radiusKm.toFloat(), onValueChange = { vm.onRadiusChange(it.roundToInt()) },
                        onValueChangeFinished = vm::commitRadius,
                        valueRange = 50f..2000f, steps = 38
                    )
                    // Reads the same radiusKm the slider shows, so it tracks the drag before the
                    // value is committed.
                    Text("Можно выезжать на ${s.radiusKm} км от станции", style = MaterialTheme.typography.titleMedium)
                }

                // Доступность для заявок — PATCH specialists/me/status (isAvailable).
                SectionCard {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Text("Доступен для новых заявок", color = TvText, style = MaterialTheme.typography.bodyLarge)
                        // Disabled while isSaving; the new checked value is handed to
                        // toggleAvailable.
                        Switch(checked = s.isAvailable, onCheckedChange = vm::toggleAvailable, enabled = !s.isSaving)
                    }
                }

                SectionCard {
                    // After the user grants access, recomposition switches this card to the GPS
                    // branch without any extra call.
                    if (perm.status.isGranted) {
                        Text("Геолокация разрешена", color = TvPrimary, style = MaterialTheme.typography.bodyMedium)
                        // useGps is guarded by isSaving like the other save actions.
                        Button(onClick = vm::useGps, enabled = !s.isSaving, modifier = Modifier.fillMaxWidth()) { Text("Обновить моё положение") }
                    } else {
                        Text("Разреши доступ, чтобы видеть расстояние до заявки и оповещения о подходящих станциях.",
                            color = TvTextStrong, style = MaterialTheme.typography.bodyMedium)
                        OutlinedButton(onClick = { perm.launchPermissionRequest() }, modifier = Modifier.fillMaxWidth()) { Text("Разрешить геолокацию") }
                    }
                }

                // General screen error; station search or save errors are shown separately inside
                // the stations card.
                s.error?.let { Text(it, color = TvRed) }
            }
        }
    }
}

/** Выбор дороги — выпадающий список из справочника RailwayRegions. */
@Composable
private fun RegionDropdown(selected: String?, enabled: Boolean, onSelect: (String) -> Unit) {
    // Local to this composable and reset when it leaves composition; it is opened by a click on
    // the row and closed by dismissal or a selection.
    var open by remember { mutableStateOf(false) }
    Box {
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(TvPanelAlt)
                .border(1.dp, TvBorder, RoundedCornerShape(12.dp))
                .clickable(enabled = enabled) { open = true }
                .padding(horizontal = 14.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Computed even for a null selection, but then the placeholder text is shown instead.
            val label = RailwayRegions.label(selected)
            Text(
                if (selected == null) "Выберите дорогу" else label,
                color = if (selected == null) TvDim else TvText,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge
            )
            Icon(Icons.Filled.ExpandMore, null, tint = TvDim)
        }
        // Anchored to the surrounding Box, so the menu opens at the row's position.
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // Only the code of each entry is used; the displayed text comes from
            // RailwayRegions.label, the same lookup the row uses. A selection reports the code
            // first, then closes the menu.
            RailwayRegions.all.forEach { (code, _) ->
                DropdownMenuItem(
                    text = { Text(RailwayRegions.label(code)) },
                    onClick = { onSelect(code); open = false }
                )
            }
        }
    }
}

/**
 * Draws the chosen stations with remove buttons, a search field and a suggestion panel. It only
 * reads state and calls the three callbacks; filtering of suggestions that are already added
 * happens here rather than in the view model.
 */
@Composable private fun WorkStationsCard(
    s: LocationUiState, onQuery: (String) -> Unit, onAdd: (StationSearchDto) -> Unit, onRemove: (String) -> Unit
) {
    SectionCard {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Eyebrow("Станции работы")
            // Small spinner shown while the station list is being saved; the same flag disables
            // removing and adding.
            if (s.isSavingStations) CircularProgressIndicator(modifier = Modifier.size(18.dp), color = TvPrimary, strokeWidth = 2.dp)
        }

        Text(
            "Выберите станции, на которые готовы выезжать, — заявки будут приходить только по ним. " +
            "Пока список пуст, заявки приходят по всей дороге.",
            color = TvTextStrong, style = MaterialTheme.typography.bodyMedium
        )

        // Dividers go only between rows, so a single station has none.
        s.stations.forEachIndexed { i, station ->
            if (i > 0) HorizontalDivider(color = TvBorder)
            Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    // Falls back from name to code to an empty string, so a station with neither
                    // still gets a row.
                    Text(station.name ?: station.code ?: "", color = TvText, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
                    station.roadName?.takeIf { it.isNotBlank() }?.let {
                        Text(it, color = TvDim, style = MaterialTheme.typography.labelSmall)
                    }
                }
                // Removal is keyed by code, so a station without one cannot be removed, and all
                // removals are blocked while stations are saving.
                IconButton(
                    onClick = { station.code?.let(onRemove) },
                    enabled = !s.isSavingStations && station.code != null
                ) {
                    Icon(Icons.Filled.Close, contentDescription = "Убрать станцию", tint = TvDim)
                }
            }
        }

        // The trailing spinner replaces the icon while a search runs; with no search running the
        // slot is null and nothing is drawn.
        OutlinedTextField(
            value = s.stationQuery,
            onValueChange = onQuery,
            placeholder = { Text("Поиск станции по названию") },
            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null, tint = TvDim) },
            singleLine = true,
            trailingIcon = if (s.isSearching) {
                { CircularProgressIndicator(modifier = Modifier.size(18.dp), color = TvPrimary, strokeWidth = 2.dp) }
            } else null,
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            shape = RoundedCornerShape(14.dp)
        )

        // Suggestions are matched against chosen stations by comparing esrCode with the station
        // code. mapNotNull keeps nulls out of the set, so a suggestion with a null esrCode is
        // never filtered out.
        val addedCodes = s.stations.mapNotNull { it.code }.toSet()
        val candidates = s.stationSuggestions.filterNot { addedCodes.contains(it.esrCode) }
        // The panel needs at least 2 non-space characters and no running search; for example " а "
        // trims to length 1 and shows nothing. If every suggestion is already added, the panel
        // shows "not found" even though results came back.
        if (s.stationQuery.trim().length >= 2 && !s.isSearching) {
            Column(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp)).background(TvPanelAlt)
                    .border(1.dp, TvBorder, RoundedCornerShape(12.dp))
            ) {
                if (candidates.isEmpty()) {
                    Text("Станции не найдены", color = TvDim, style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp))
                }
                candidates.forEachIndexed { idx, dto ->
                    if (idx > 0) HorizontalDivider(color = TvBorder)
                    // Null and blank parts are dropped before joining, so name Alpha, a blank road
                    // and code 100 give "Alpha · код ЕСР 100".
                    val sub = listOfNotNull(
                        dto.name,
                        dto.roadName,
                        dto.esrCode?.let { "код ЕСР $it" }
                    ).filter { it.isNotBlank() }.joinToString(" · ")
                    // The whole suggestion DTO is passed to onAdd, and clicks are disabled while
                    // stations are saving.
                    Text(
                        sub,
                        color = TvText,
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = !s.isSavingStations) { onAdd(dto) }
                            .padding(horizontal = 14.dp, vertical = 12.dp)
                    )
                }
            }
        }

        // Shown at the bottom of the card, separate from the screen-level error.
        s.stationsError?.let { Text(it, color = TvRed, style = MaterialTheme.typography.bodyMedium) }
    }
}
