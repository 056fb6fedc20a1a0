package ru.galranix.specialist.ui.investigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.galranix.specialist.ui.components.CenterLoading
import ru.galranix.specialist.ui.components.CollapsibleSection
import ru.galranix.specialist.ui.components.CompletenessBanner
import ru.galranix.specialist.ui.components.ConnectivityBanner
import ru.galranix.specialist.ui.components.FormLockedNotice
import ru.galranix.specialist.ui.components.OfflineFormNotice
import ru.galranix.specialist.ui.components.SavedOnPhoneNote
import ru.galranix.specialist.ui.components.ScreenHeader
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.components.rememberFormLocked
import ru.galranix.specialist.ui.theme.TvBackground
import ru.galranix.specialist.ui.theme.TvGreen
import ru.galranix.specialist.ui.theme.TvText

/** Текущее состояние экрана (чтение делегата `state`). */
internal fun screenState(state: State<InvestigationUiState>): InvestigationUiState = state.value

/** Индекс открытой секции; -1 — все свёрнуты. */
internal fun openIndex(openState: MutableIntState): Int = openState.intValue

internal fun setOpenIndex(openState: MutableIntState, index: Int) {
    openState.intValue = index
}

/**
 * Экран расследования отцепки: секции шаблона [INVESTIGATION_SECTIONS], затем комиссия
 * и документы. [onOpenPdf] — (путь, заголовок) бланка расследования.
 */
@Composable
fun InvestigationScreen(
    online: Boolean,
    pendingCount: Int,
    onBack: () -> Unit,
    onOpenPdf: (String, String) -> Unit,
    vm: InvestigationViewModel = hiltViewModel(),
) {
    val state = vm.state.collectAsStateWithLifecycle()
    val formLocked = rememberFormLocked()
    // One section is open at a time; the commission and the documents follow the template.
    val openState = remember(calculation = OpenIndexInitializer)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Расследование отцепки") },
                navigationIcon = { InvestigationBackIcon(onBack)() },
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
            val s = screenState(state)
            if (s.loading && !s.loaded) {
                CenterLoading()
            } else Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                ScreenHeader(title = "Расследование отцепки", request = s.requestNumber)
                if (!s.loaded) {
                    // Nothing was loaded: only the error and a retry.
                    ErrorTextContent(state)()
                    TvOutlineButton("Повторить", InvestigationLoadRef(vm))
                } else InvestigationForm(vm, s, state, formLocked, openState, onOpenPdf)
            }
        }
    }
}

@Composable
private fun InvestigationForm(
    vm: InvestigationViewModel,
    s: InvestigationUiState,
    state: State<InvestigationUiState>,
    formLocked: Boolean,
    openState: MutableIntState,
    onOpenPdf: (String, String) -> Unit,
) {
    val commissionIndex = INVESTIGATION_SECTIONS.size
    val attachmentsIndex = commissionIndex + 1
    if (formLocked) FormLockedNotice()
    else if (s.fromPhone) OfflineFormNotice()
    else if (s.complete != null) CompletenessBanner(s.complete, s.missing, "Расследование заполнено")

    INVESTIGATION_SECTIONS.forEachIndexed { index, section ->
        CollapsibleSection(
            title = section.title,
            completed = section.fields.count { !s.values[it.key].isNullOrBlank() },
            total = section.fields.size,
            expanded = openIndex(openState) == index,
            onToggle = ToggleOpenAction(index, openState),
            onNext = OpenNextAction(index, openState),
        ) {
            SectionContent(formLocked, section, vm, state)
        }
    }
    CollapsibleSection(
        title = "Комиссия",
        completed = s.commission.count { it.fullName.isNotBlank() },
        total = s.commission.size,
        expanded = openIndex(openState) == commissionIndex,
        onToggle = ToggleCommissionAction(commissionIndex, openState),
        onNext = OpenAttachmentAction(attachmentsIndex, openState),
        content = { CommissionSectionContent(vm, state)(this) },
    )
    CollapsibleSection(
        title = "Документы",
        completed = s.attachments.size,
        total = s.attachments.size,
        expanded = openIndex(openState) == attachmentsIndex,
        onToggle = ToggleAttachmentAction(attachmentsIndex, openState),
        onNext = null,
        content = { AttachmentsContent(vm, state)(this) },
    )

    if (s.error != null) ErrorTextContent(state)()
    s.notice?.let { Text(it, color = TvGreen, style = MaterialTheme.typography.bodyMedium) }
    // "Saved" shows only after a save that ended without an error.
    if (s.savedAt != null && s.error == null && !s.saving) {
        if (s.savedOnPhone) SavedOnPhoneNote() else Text("Сохранено", color = TvGreen, style = MaterialTheme.typography.bodyMedium)
    }
    TvButton("Сохранить", InvestigationSaveRef(vm), enabled = !formLocked, loading = s.saving)
    TvOutlineButton("Открыть акт расследования (PDF)", OpenPdfAction(onOpenPdf, vm, "act", "Акт расследования"))
    TvOutlineButton("Открыть ВУ-41М (PDF)", OpenPdfAction(onOpenPdf, vm, "vu41m", "ВУ-41М"))
    TvOutlineButton("Открыть телеграмму (PDF)", OpenPdfAction(onOpenPdf, vm, "telegram", "Телеграмма"))
}
