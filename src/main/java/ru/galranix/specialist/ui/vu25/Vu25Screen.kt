/*
 * Renders the editable VU-25 damage act for one wagon of a request, driven by state and part-photo
 * counts collected from Vu25ViewModel. Vu25Screen chooses between a loading spinner, an error or
 * unavailable message, and the form. Vu25Form copies the loaded fields, subject kind and damage
 * rows into local Compose state, so typing does not reach the view model until the user saves or
 * switches wagon. PairedFields and FieldInput lay out the sections from VU25_SECTIONS, and
 * DamagesBlock edits the damage list and shows per-line and total sums. Saving turns the local
 * drafts back into DTOs for model.save, and a completed save rebuilds the local copies from the
 * new state.
 */
package ru.galranix.specialist.ui.vu25

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.LocalDate
import ru.galranix.specialist.data.remote.dto.Vu25DamageDto
import ru.galranix.specialist.ui.components.CenterLoading
import ru.galranix.specialist.ui.components.CollapsibleSection
import ru.galranix.specialist.ui.components.CompletenessBanner
import ru.galranix.specialist.ui.components.ConnectivityBanner
import ru.galranix.specialist.ui.components.DateField
import ru.galranix.specialist.ui.components.DateFieldMode
import ru.galranix.specialist.ui.components.DictationBlockButton
import ru.galranix.specialist.ui.components.Eyebrow
import ru.galranix.specialist.ui.components.FormLockedNotice
import ru.galranix.specialist.ui.components.OfflineFormNotice
import ru.galranix.specialist.ui.components.PartPhotoButton
import ru.galranix.specialist.ui.components.SavedOnPhoneNote
import ru.galranix.specialist.ui.components.ScreenHeader
import ru.galranix.specialist.ui.components.TimeField
import ru.galranix.specialist.ui.components.TvButton
import ru.galranix.specialist.ui.components.TvOutlineButton
import ru.galranix.specialist.ui.components.WagonTabs
import ru.galranix.specialist.ui.components.multiTap
import ru.galranix.specialist.ui.components.rememberFormLocked
import ru.galranix.specialist.ui.theme.tvBackground
import ru.galranix.specialist.ui.theme.tvDim
import ru.galranix.specialist.ui.theme.tvGreen
import ru.galranix.specialist.ui.theme.tvPanelAlt
import ru.galranix.specialist.ui.theme.tvPrimary
import ru.galranix.specialist.ui.theme.tvRed
import ru.galranix.specialist.ui.theme.tvText
import ru.galranix.specialist.ui.theme.tvTextStrong
import ru.galranix.specialist.ui.theme.tvTypography
import ru.galranix.specialist.util.InputMasks

/**
 * Gap between paired fields, both horizontal and vertical; it is also subtracted once from the row
 * width before that width is halved in PairedFields.
 */
private val FIELD_GAP = 8.dp

/**
 * Room that a text field's own padding takes from a half-width slot; a label must fit in what
 * remains for the field to be paired.
 */
private val FIELD_INSETS = 34.dp

/**
 * Extra width reserved for the date picker icon, so DATE labels get a narrower budget than other
 * half-width fields.
 */
private val DATE_ICON_INSET = 40.dp

/**
 * Used both to measure labels in PairedFields and to draw them in FieldInput; the two must stay
 * the same, or the fit test stops matching what is shown.
 */
private val FIELD_LABEL_STYLE = tvTypography.labelSmall

/** Экран акта ВУ-25. */
@Composable
fun Vu25Screen(
    online: Boolean,
    pendingCount: Int,
    onBack: () -> Unit,
    onOpenPdf: (String, String) -> Unit,
    onCapturePart: (String, String, String?) -> Unit,
    vm: Vu25ViewModel = hiltViewModel(),
) {
    // Both the State holder and its delegated value are kept: the value drives this composition,
    // and the holder itself is handed to CapturePartAction.
    val stateRef = vm.state.collectAsStateWithLifecycle()
    val state by stateRef
    val partPhotos by vm.partPhotos.collectAsStateWithLifecycle()
    val formLocked = rememberFormLocked()

    // Calls refreshMedia each time the screen resumes, including the first start; the empty
    // onPauseOrDispose block is required by the effect API and does nothing.
    LifecycleResumeEffect(Unit) {
        vm.refreshMedia()
        onPauseOrDispose {}
    }

    Scaffold(
        topBar = { TopAppBar(title = { Text("Акт ВУ-25") }, navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Назад") } }, colors = TopAppBarDefaults.topAppBarColors(containerColor = tvBackground, titleContentColor = tvText)) },
        containerColor = tvBackground,
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            ConnectivityBanner(online, pendingCount)
            // While loading, only the banner and spinner show; the PDF button appears only once
            // loading ends, whether or not the form loaded.
            if (state.loading) {
                CenterLoading()
            } else {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // When loading ends without data, state.error is shown in red if present,
                    // otherwise a dim fallback text.
                    if (!state.loaded) {
                        ScreenHeader(title = "Акт ВУ-25", request = state.request)
                        Text(
                            state.error ?: "Данные бланка недоступны.",
                            color = if (state.error != null) tvRed else tvDim,
                        )
                    } else {
                        // The lock notice sits above the form, which still renders; the locked
                        // flag hides dictation and disables the save button.
                        if (formLocked) FormLockedNotice()
                        Vu25Form(
                            vm,
                            state,
                            partPhotos,
                            formLocked,
                            onCapturePart = CapturePartAction(onCapturePart, vm, stateRef),
                        )
                    }
                    // Placed outside the loaded/unloaded branch, so the PDF can be opened even
                    // when the form data did not load.
                    TvOutlineButton("Открыть ВУ-25 (PDF)", OpenActPdfAction(onOpenPdf, vm))
                }
            }
        }
    }
}

@Composable
private fun Vu25Form(
    model: Vu25ViewModel,
    state: Vu25State,
    partPhotos: Map<String, Int>,
    locked: Boolean,
    onCapturePart: (String) -> Unit,
) {
    // The local drafts are keyed on savedAt and loaded. They are rebuilt from state whenever a
    // save completes or a load finishes, which discards unsaved edits, and otherwise they survive
    // recomposition while the user types.
    val fields = remember(state.savedAt, state.loaded) { mutableStateMapOf<String, String>().apply { putAll(state.fields) } }
    val subjectKind = remember(state.savedAt, state.loaded) { mutableStateOf(state.subjectKind) }
    // Numbers become text through numText, and a null item becomes an empty string, so each text
    // field always has a value.
    val damages = remember(state.savedAt, state.loaded) {
        state.damages
            .map { DamageDraft(it.id, it.item ?: "", numText(it.qty), numText(it.partCost)) }
            .toMutableStateList()
    }
    // This flag is not keyed, so the demo note stays visible across saves until the composable
    // leaves composition.
    var demoFilled by remember { mutableStateOf(false) }
    // Index of the single expanded section: 0 opens the first one, and -1 means all sections are
    // collapsed.
    var openSection by remember(state.savedAt, state.loaded) { mutableStateOf(0) }

    // nextWagon: вагон, на который переключаемся после сохранения (null — остаёмся на текущем)
    fun saveForm(nextWagon: String? = null) = model.save(
        fields.toMap(),
        subjectKind.value,
        damages.map {
            // Comma decimals are turned into dots before parsing, so "1,5" is sent as 1.5; an
            // empty or unparseable qty or cost is sent as null. The item text is trimmed, and the
            // fifth argument is passed as null.
            Vu25DamageDto(
                id = it.id,
                item = it.item.trim(),
                qty = it.qty.replace(',', '.').toDoubleOrNull(),
                partCost = it.cost.replace(',', '.').toDoubleOrNull(),
                null,
            )
        },
        nextWagon,
    )

    // The multiTap gesture on the header fills the demo data. It fills only blank fields, sets the
    // subject kind only if none is chosen, and adds two sample damage rows only when the list is
    // empty, so operator input is not overwritten.
    Column(Modifier.multiTap {
        fillDemo(fields, state)
        if (subjectKind.value == null) subjectKind.value = "ТР"
        if (damages.isEmpty()) {
            damages.add(DamageDraft(item = "Крышка люка", qty = "1", cost = "12500"))
            damages.add(DamageDraft(item = "Торсион левый", qty = "1", cost = "8400"))
        }
        demoFilled = true
    }) {
        ScreenHeader(title = "Акт ВУ-25", request = state.request)
    }

    // A form saved on the phone shows the offline notice instead of the completeness banner; a
    // locked form shows neither.
    if (!locked && state.fromPhone) OfflineFormNotice() else if (!locked) CompletenessBanner(state.vu25Missing.isEmpty(), state.vu25Missing, "Бланк ВУ-25 заполнен")

    // While the form is editable, switching wagon first saves the current form with the target
    // wagon, so edits are kept. When locked, the save button is disabled, so the target is only
    // loaded. Tabs are disabled while a save runs.
    WagonTabs(state.wagons, state.wagon, state.missing, enabled = !state.saving, locked = locked) { w ->
        if (locked) model.load(w) else saveForm(w)
    }
    if (demoFilled) Text("Пустые поля заполнены тестовыми данными — не забудьте сохранить.", color = tvGreen, style = MaterialTheme.typography.bodyMedium)

    // Each section reports how many of its fields are non-blank. onToggle collapses the open
    // section or opens another one, and onNext, absent on the last section, opens the following
    // section.
    VU25_SECTIONS.forEachIndexed { idx, section ->
        CollapsibleSection(
            title = section.title,
            completed = section.fields.count { !fields[it.key].isNullOrBlank() },
            total = section.fields.size,
            expanded = openSection == idx,
            onToggle = { openSection = if (openSection == idx) -1 else idx },
            onNext = if (idx < VU25_SECTIONS.lastIndex) ({ openSection = idx + 1 }) else null,
        ) {
            if (!locked) {
                // Dictation receives the current values under keys prefixed "vu25.", and parsed
                // results go through ParsedFieldsHandler into the same fields map and subject
                // kind.
                DictationBlockButton(
                    form = "tech_act",
                    section = "vu-25",
                    values = fields.entries.associate { "vu25.${it.key}" to it.value },
                    onApply = ParsedFieldsHandler(fields, subjectKind),
                )
            }
            PairedFields(section, fields)

            // Sections are matched by their title text, so the damage list and the subject chips
            // depend on these exact titles in VU25_SECTIONS.
            if (section.title == "Повреждение") {
                DamagesBlock(damages, partPhotos, onCapturePart)
            }
            if (section.title == "Заключение и вид ремонта") {
                Text("Вагон подлежит", color = tvDim, style = MaterialTheme.typography.labelSmall)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
                    // The four chips act as one single choice, and "—" resets the choice to null.
                    SubjectChip("—", subjectKind.value == null) { subjectKind.value = null }
                    SubjectChip("ДП", subjectKind.value == "ДП") { subjectKind.value = "ДП" }
                    SubjectChip("КР", subjectKind.value == "КР") { subjectKind.value = "КР" }
                    SubjectChip("ТР", subjectKind.value == "ТР") { subjectKind.value = "ТР" }
                }
            }
        }
    }

    if (state.error != null) Text(state.error!!, color = tvRed)
    // "Сохранено" appears only when a save time exists, no error is set and no save is running; a
    // save kept on the phone shows a separate note instead.
    if (state.savedAt != null && state.error == null && !state.saving) {
        if (state.savedOnPhone) SavedOnPhoneNote() else Text("Сохранено", color = tvGreen, style = MaterialTheme.typography.bodyMedium)
    }
    // Calling saveForm with no argument keeps the current wagon.
    TvButton("Сохранить бланк", { saveForm() }, enabled = !locked, loading = state.saving)
}

/** Пары коротких полей в строку; длинное/многострочное — во всю ширину. */
@Composable
private fun PairedFields(section: Vu25Section, fields: MutableMap<String, String>) {
    // Each label is measured against the available half width, so short fields sit two per row and
    // long ones take the full width.
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val measurer = rememberTextMeasurer()
        // Width budget for a label in one half slot. Example: at 360 dp wide, (360 − 8) / 2 − 34 =
        // 142 dp, and a DATE field gets 142 − 40 = 102 dp.
        val halfPx = with(LocalDensity.current) { ((maxWidth - FIELD_GAP) / 2 - FIELD_INSETS).toPx() }
        val dateIconPx = with(LocalDensity.current) { DATE_ICON_INSET.toPx() }
        // A field fits only if it is marked half and its label, measured on one line, stays within
        // the budget; null, meaning past the end of the list, never fits.
        fun fitsHalf(f: Vu25Field?): Boolean =
            f != null && f.half &&
                measurer.measure(f.label, FIELD_LABEL_STYLE, maxLines = 1).size.width <=
                halfPx - if (f.type == Vu25FieldType.DATE) dateIconPx else 0f

        Column(verticalArrangement = Arrangement.spacedBy(FIELD_GAP)) {
            var i = 0
            // The walk is greedy. Two fitting neighbours share a row. A fitting field followed by
            // a non-fitting one sits alone at half width beside a spacer, so it stays as wide as
            // paired fields. Anything else takes the full row. Example: A (fits), B (too long),
            // then C and D (both fit) give the rows [A, spacer], [B], [C, D].
            while (i < section.fields.size) {
                val a = section.fields[i]
                val b = section.fields.getOrNull(i + 1)
                if (fitsHalf(a) && fitsHalf(b)) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(FIELD_GAP), verticalAlignment = Alignment.Top) {
                        FieldInput(a, fields, Modifier.weight(1f))
                        // b is non-null here, because fitsHalf returns false for null.
                        FieldInput(b!!, fields, Modifier.weight(1f))
                    }
                    i += 2
                } else if (fitsHalf(a)) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(FIELD_GAP), verticalAlignment = Alignment.Top) {
                        FieldInput(a, fields, Modifier.weight(1f))
                        Spacer(Modifier.weight(1f))
                    }
                    i += 1
                } else {
                    FieldInput(a, fields, Modifier.fillMaxWidth())
                    i += 1
                }
            }
        }
    }
}

/**
 * Picks an editor by field type. Every branch writes back into the shared fields map under
 * field.key, ignores edits to read-only fields and shows them disabled.
 */
@Composable
private fun FieldInput(field: Vu25Field, fields: MutableMap<String, String>, modifier: Modifier) {
    val value = fields[field.key] ?: ""
    when (field.type) {
        Vu25FieldType.DATE -> DateField(
            value = value,
            onValueChange = { if (!field.readOnly) fields[field.key] = it },
            label = field.label,
            modifier = modifier,
            enabled = !field.readOnly,
            labelStyle = FIELD_LABEL_STYLE,
        )
        Vu25FieldType.MONTH_YEAR -> DateField(
            value = value,
            onValueChange = { if (!field.readOnly) fields[field.key] = it },
            label = field.label,
            modifier = modifier,
            mode = DateFieldMode.MONTH_YEAR,
            enabled = !field.readOnly,
            labelStyle = FIELD_LABEL_STYLE,
        )
        Vu25FieldType.TIME -> TimeField(
            value = value,
            onValueChange = { if (!field.readOnly) fields[field.key] = it },
            label = field.label,
            modifier = modifier,
            enabled = !field.readOnly,
            labelStyle = FIELD_LABEL_STYLE,
        )
        else -> OutlinedTextField(
            value = value,
            onValueChange = {
                if (!field.readOnly) {
                    // NUMBER input passes through InputMasks.decimalText before it is stored,
                    // while other text is stored as typed. Half-width text fields are single-line,
                    // and full-width ones can wrap.
                    fields[field.key] = if (field.type == Vu25FieldType.NUMBER) InputMasks.decimalText(it) else it
                }
            },
            label = { Text(field.label, maxLines = 1, style = FIELD_LABEL_STYLE) },
            placeholder = field.hint?.let { { Text(it, color = tvDim, maxLines = 1) } },
            enabled = !field.readOnly,
            modifier = modifier,
            keyboardOptions = if (field.type == Vu25FieldType.NUMBER) KeyboardOptions(keyboardType = KeyboardType.Decimal) else KeyboardOptions.Default,
            singleLine = field.half,
        )
    }
}

/**
 * Each row is edited by replacing the element at its index with a copy, so the snapshot list sees
 * the change and recomposes.
 */
@Composable
private fun DamagesBlock(list: MutableList<DamageDraft>, partPhotos: Map<String, Int>, onCapturePart: (String) -> Unit) {
    Eyebrow("Перечень повреждений (${list.size})")
    list.forEachIndexed { i, d ->
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(tvPanelAlt).padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                Text("Повреждение ${i + 1}", color = tvDim, style = MaterialTheme.typography.labelSmall, modifier = Modifier.weight(1f))
                // Removing a row shifts later rows up, and their headings renumber from their new
                // indices.
                IconButton(onClick = { list.removeAt(i) }) { Icon(Icons.Default.Close, contentDescription = "Удалить", tint = tvDim) }
            }
            OutlinedTextField(d.item, { list[i] = d.copy(item = it) }, label = { Text("Наименование узла / детали") }, modifier = Modifier.fillMaxWidth())
            // Photos attach to a key built from the server id, "vu25-<id>". Rows not yet saved
            // have no id, so they show a hint instead of the photo button.
            if (d.id != null) {
                PartPhotoButton(count = partPhotos["vu25-${d.id}"] ?: 0, onClick = { onCapturePart("vu25-${d.id}") })
            } else {
                Text("Сохраните бланк — и к строке можно будет прикрепить фото", color = tvDim, style = MaterialTheme.typography.labelSmall)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
                OutlinedTextField(d.qty, { list[i] = d.copy(qty = InputMasks.decimalText(it)) }, label = { Text("Кол-во") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true)
                OutlinedTextField(d.cost, { list[i] = d.copy(cost = InputMasks.decimalText(it)) }, label = { Text("Цена за ед., ₽") }, modifier = Modifier.weight(1.4f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true)
            }
            // The line sum parses values the same way saving does, counting unparseable ones as 0.
            // Example: qty "1,5" and cost "200" give 300.0, shown as "300 ₽"; a zero sum hides the
            // row.
            val lineSum = (d.qty.replace(',', '.').toDoubleOrNull() ?: 0.0) * (d.cost.replace(',', '.').toDoubleOrNull() ?: 0.0)
            if (lineSum > 0) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                    Text("Сумма", color = tvDim, style = MaterialTheme.typography.labelSmall)
                    Text(money(lineSum), color = tvTextStrong, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
    // The total adds every line sum and is shown only when the list has rows.
    val total = list.sumOf { (it.qty.replace(',', '.').toDoubleOrNull() ?: 0.0) * (it.cost.replace(',', '.').toDoubleOrNull() ?: 0.0) }
    if (list.isNotEmpty()) {
        Divider()
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text("Итого (авто)", color = tvText, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
            Text(money(total), color = tvText, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
        }
    }
    // New rows start with quantity "1" and have no id until the next save.
    TvOutlineButton("Добавить повреждение", { list.add(DamageDraft(item = "", qty = "1", cost = "")) })
}

/** Заполняет только пустое — не трогает введённое оператором. */
private fun putIfBlank(fields: MutableMap<String, String>, key: String, value: String) {
    // A key that is missing, empty or only whitespace counts as blank.
    if (fields[key].isNullOrBlank()) fields[key] = value
}

/** Демо-режим: подставляет тестовые значения в пустые поля. */
private fun fillDemo(fields: MutableMap<String, String>, s: Vu25State) {
    // Today's date comes from LocalDate.now in ISO form and is converted by isoToRuDate.
    val todayRu = isoToRuDate(LocalDate.now().toString())
    // A missing station name or wagon writes an empty string, which still counts as blank, so a
    // later fill can replace it.
    putIfBlank(fields, "station", s.stationName ?: "")
    putIfBlank(fields, "compiledDate", todayRu)
    putIfBlank(fields, "compiledTime", "14:30")
    putIfBlank(fields, "wagonNumber", s.wagon ?: "")
    putIfBlank(fields, "builtYear", "11.2016")
    putIfBlank(fields, "lastPlannedRepairKind", "ДР")
    putIfBlank(fields, "damageReason", "Повреждение при производстве маневровых работ")
    putIfBlank(fields, "culpritEnterprise", "ООО «ПогрузТранс»")
    putIfBlank(fields, "carrierSignerPosition", "Осмотрщик вагонов")
    putIfBlank(fields, "carrierSignerName", "Кузнецов Игорь Николаевич")
}

/**
 * A selected chip inverts its colours. clip comes before background and clickable, so the fill and
 * the touch ripple follow the rounded shape.
 */
@Composable
private fun SubjectChip(label: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        label,
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = FontWeight.Bold,
        color = if (selected) tvBackground else tvTextStrong,
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) tvPrimary else tvPanelAlt)
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 10.dp),
    )
}

/**
 * Converts a nullable number into editable text through InputMasks.decimalToText.
 */
private fun numText(v: Double?): String = InputMasks.decimalToText(v)

/**
 * Drops the fraction with toLong, then groups digits by threes from the right by reversing,
 * chunking and reversing back. Example: 12500.0 gives "12500", reversed "00521", chunks "005" and
 * "21", joined "005 21", reversed to "12 500 ₽". null gives "—".
 */
private fun money(v: Double?): String =
    if (v == null) "—" else "${v.toLong().toString().reversed().chunked(3).joinToString(" ").reversed()} ₽"
