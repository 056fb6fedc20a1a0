package ru.galranix.specialist.ui.act

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.galranix.specialist.ui.components.CenterLoading
import ru.galranix.specialist.ui.components.CollapsibleSection
import ru.galranix.specialist.ui.components.CompletenessBanner
import ru.galranix.specialist.ui.components.ConnectivityBanner
import ru.galranix.specialist.ui.components.DateField
import ru.galranix.specialist.ui.components.FormLockedNotice
import ru.galranix.specialist.ui.components.OfflineFormNotice
import ru.galranix.specialist.ui.components.SavedOnPhoneNote
import ru.galranix.specialist.ui.components.ScreenHeader
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.components.WagonTabs
import ru.galranix.specialist.ui.components.multiTap
import ru.galranix.specialist.ui.components.rememberFormLocked
import ru.galranix.specialist.ui.theme.TvBackground
import ru.galranix.specialist.ui.theme.TvGreen
import ru.galranix.specialist.ui.theme.TvRed
import ru.galranix.specialist.ui.theme.TvText

/**
 * Экран акта техсостояния: шапка, перечень деталей с фото, комиссия; вагоны заявки — вкладками.
 * [onCapturePart] — (заявка, позиция, вагон) для съёмки детали; [onOpenPdf] — (путь, заголовок).
 */
@Composable
fun TechActScreen(
    online: Boolean,
    pendingCount: Int,
    onBack: () -> Unit,
    onOpenPdf: (String, String) -> Unit,
    onCapturePart: (String, String, String?) -> Unit,
    vm: TechActViewModel = hiltViewModel(),
) {
    val state = vm.state.collectAsStateWithLifecycle()
    val partPhotos = vm.partPhotos.collectAsStateWithLifecycle()
    val formLocked = rememberFormLocked()
    // Index of the one open section; -1 means all are collapsed.
    val openSection = remember { mutableStateOf(0) }

    // Photo counters are refreshed on every resume, e.g. after coming back from the camera.
    LifecycleResumeEffect(Unit) {
        vm.refreshMedia()
        PauseOrDisposeResult(this)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = TechActSlots.title,
                navigationIcon = { BackIconButton(onBack)() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = TvBackground, titleContentColor = TvText),
            )
        },
        containerColor = TvBackground,
    ) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            ConnectivityBanner(online, pendingCount)
            val s = state.value
            if (s.loading) {
                CenterLoading()
            } else {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // A multi-tap on the header fills the empty fields with demo values.
                    Column(Modifier.multiTap(onMultiTap = remember(vm) { FillDemoAction(vm) })) {
                        ScreenHeader(title = "Акт техсостояния", request = s.request)
                    }
                    if (s.request == null && s.error != null) {
                        // Nothing was loaded: only the error and a retry.
                        Text(s.error, color = TvRed)
                        TvOutlineButton("Повторить", LoadAction(vm))
                    } else {
                        ActForm(vm, s, state, partPhotos, formLocked, openSection.value, openSection, onCapturePart)
                    }
                    TvOutlineButton("Открыть акт (PDF)", OpenActPdfAction(onOpenPdf, vm))
                }
            }
        }
    }
}

@Composable
private fun ActForm(
    vm: TechActViewModel,
    s: TechActState,
    state: State<TechActState>,
    partPhotos: State<Map<String, Int>>,
    locked: Boolean,
    open: Int,
    openSection: MutableState<Int>,
    onCapturePart: (String, String, String?) -> Unit,
) {
    if (locked) FormLockedNotice()
    // A form opened from the phone shows the offline notice instead of the completeness banner.
    if (!locked && s.fromPhone) OfflineFormNotice() else if (!locked) CompletenessBanner(s.complete, s.missing)
    WagonTabs(s.wagons, s.wagonNumber, s.missing, enabled = !s.saving, locked = locked, onSelect = WagonSelectAction(locked, vm))
    if (s.demoFilledAt > 0L) {
        Text("Пустые поля заполнены тестовыми данными — не забудьте сохранить.", color = TvGreen, style = MaterialTheme.typography.bodyMedium)
    }

    val header = listOf(s.actNumber, s.actDate, s.station, s.effectiveWagonType, s.conclusion)
    CollapsibleSection(
        title = "Шапка акта",
        completed = header.count { it.isNotBlank() },
        total = header.size,
        expanded = open == 0,
        onToggle = ToggleSection0Action(openSection),
        onNext = { openSection.value = 1 },
    ) {
        ActTextField(s.actNumber, vm::onActNumber, "№ акта")
        DateField(value = s.actDate, onValueChange = vm::onActDate, label = "Дата акта")
        ActTextField(s.station, vm::onStation, "Станция")
        // The wagon type from the request wins and is shown read-only.
        if (s.wagonTypeFromRequest.isBlank()) ActTextField(s.wagonType, vm::onWagonType, "Тип вагона")
        else ActTextField(s.wagonTypeFromRequest, vm::onWagonType, "Тип вагона", enabled = false)
        ActTextField(s.conclusion, vm::onConclusion, "Заключение", singleLine = false)
    }
    CollapsibleSection(
        title = "Перечень деталей",
        completed = s.parts.count { it.norm != null || it.serviceable != null || it.replace != null },
        total = s.parts.size,
        expanded = open == 1,
        onToggle = { openSection.value = if (openSection.value == 1) -1 else 1 },
        onNext = OpenSection2Action(openSection),
    ) {
        PartsSection(state, partPhotos, onCapturePart, vm)(this)
    }
    CollapsibleSection(
        title = "Комиссия",
        completed = s.commission.count { !it.fullName.isNullOrBlank() },
        total = s.commission.size,
        expanded = open == 2,
        onToggle = ToggleSection2Action(openSection),
        onNext = null,
    ) {
        CommissionSection(vm, state)(this)
    }

    if (s.error != null) Text(s.error, color = TvRed)
    // "Saved" shows only after a save that ended without an error.
    if (s.savedAt > 0L && s.error == null && !s.saving) {
        if (s.savedOnPhone) SavedOnPhoneNote() else Text("Сохранено", color = TvGreen, style = MaterialTheme.typography.bodyMedium)
    }
    TvButton("Сохранить акт", SaveAction(vm), enabled = !locked, loading = s.saving)
}

@Composable
private fun ActTextField(
    value: String,
    onChange: (String) -> Unit,
    label: String,
    enabled: Boolean = true,
    singleLine: Boolean = true,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        enabled = enabled,
        singleLine = singleLine,
        modifier = Modifier.fillMaxWidth(),
    )
}
