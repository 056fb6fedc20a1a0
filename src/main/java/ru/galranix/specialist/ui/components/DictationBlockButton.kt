/*
 * Drives voice filling of one form section. DictationBlockButton gets a DictationViewModel keyed
 * by form and section and shows a hold-to-talk MicRow. It opens a bottom sheet whenever the state
 * holds a preview. The sheet lists the parsed fields with checkboxes, asks open questions with a
 * second MicRow, and hands the checked fields to onApply. Every action goes through a small helper
 * built from the view model, such as DictationBlockPress, DictationBlockTapDetector or
 * DictationApplyPreview. The view model's state alone drives the phase text, the errors and
 * whether Apply is enabled.
 */
package ru.galranix.specialist.ui.components

import android.Manifest
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Mic
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.rememberPermissionState
import ru.galranix.specialist.ui.dictation.DictationPhase
import ru.galranix.specialist.ui.dictation.DictationPreview
import ru.galranix.specialist.ui.dictation.DictationState
import ru.galranix.specialist.ui.dictation.DictationViewModel
import ru.galranix.specialist.ui.dictation.ParsedFieldUi
import ru.galranix.specialist.ui.theme.TvBackground
import ru.galranix.specialist.ui.theme.TvDim
import ru.galranix.specialist.ui.theme.TvPrimary
import ru.galranix.specialist.ui.theme.TvRed
import ru.galranix.specialist.ui.theme.TvText
import ru.galranix.specialist.ui.theme.TvTextStrong

/**
 * Кнопка голосового заполнения раздела [section] бланка [form]: удерживать — запись,
 * отпустить — распознавание и разбор с учётом уже заполненного [values]. Разобранные поля
 * показываются в листе с отметками; «Применить» отдаёт отмеченные в [onApply].
 * Пока диктовка недоступна (dictation/status), кнопки нет.
 */
@Composable
fun DictationBlockButton(
    form: String,
    section: String,
    values: Map<String, String>,
    onApply: (List<ParsedFieldUi>) -> Unit,
) {
    // One view model per form section, so a preview never lands in another section.
    val vm: DictationViewModel = hiltViewModel(key = "dictation:$form:$section")
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // last value stays on screen until it resumes.
    val state by vm.state.collectAsStateWithLifecycle()
    val audioPerm = rememberPermissionState(Manifest.permission.RECORD_AUDIO)
    // Set up before the availability check, so the effect is registered even while dictation is
    // unavailable. Being keyed by vm, DictationCancelOnDispose's cleanup runs when the view model
    // changes or the button leaves composition.
    DisposableEffect(vm) { DictationCancelOnDispose(vm) }
    // Nothing below is composed while unavailable, so neither the mic row nor a pending preview
    // sheet shows.
    if (!state.available) return

    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // A plain dictation: DictationBlockPress parses it without the open questions.
        MicRow(
            state,
            idleText = "Удерживайте и говорите — заполню поля раздела",
            modifier = Modifier.pointerInput(form, section, values) {
                // pointerInput is keyed on form, section and values, so the gesture handling
                // restarts when the filled values change. Each press builds a new
                // DictationBlockPress with the current values.
                detectTapGestures(onPress = { offset ->
                    DictationBlockPress(audioPerm, vm, form, section, values).onPress(this, offset)
                })
            },
        )
        // The same state.error is also shown inside the sheet while questions are open.
        state.error?.let { Text(it, color = TvRed, style = MaterialTheme.typography.bodySmall) }
    }

    // The sheet stays composed exactly while state.preview is non-null, so it closes only once the
    // view model clears the preview.
    state.preview?.let { preview ->
        ModalBottomSheet(onDismissRequest = DictationDismissPreviewSheet(vm), containerColor = TvBackground) {
            DictationPreviewSheet(preview, state, vm, audioPerm, form, section, values, onApply)
        }
    }
}

/**
 * The preview supplies the rows, and the state supplies the phase and the error for the answer row
 * and the Apply button. A row tap and a checkbox change both toggle the field through the view
 * model. So a checkbox shows f.checked from the preview and keeps no local state of its own.
 */
@Composable
private fun DictationPreviewSheet(
    preview: DictationPreview,
    state: DictationState,
    vm: DictationViewModel,
    audioPerm: PermissionState,
    form: String,
    section: String,
    values: Map<String, String>,
    onApply: (List<ParsedFieldUi>) -> Unit,
) {
    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("Распознано", color = TvText, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Text("«${preview.transcript}»", color = TvTextStrong, style = MaterialTheme.typography.bodyMedium)
        preview.fields.forEach { f ->
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).clickable(onClick = DictationTogglePicked(vm, f)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Checkbox(
                    checked = f.checked,
                    onCheckedChange = DictationTogglePickedOnChange(vm, f),
                    colors = CheckboxDefaults.colors(checkedColor = TvPrimary),
                )
                Column(Modifier.weight(1f)) {
                    Text(f.label, color = TvDim, style = MaterialTheme.typography.labelSmall)
                    Text(f.fill, color = TvText, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
        // A blank leftover is hidden just like a null one.
        preview.leftover?.takeIf { it.isNotBlank() }?.let {
            Text("Не разобрано: $it", color = TvDim, style = MaterialTheme.typography.bodySmall)
        }
        // The answer row and its error are shown only while the preview still has questions.
        if (preview.questions.isNotEmpty()) {
            Text("Уточните:", color = TvText, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Bold)
            preview.questions.forEach { q -> Text("• ${q.text}", color = TvText, style = MaterialTheme.typography.bodyMedium) }
            // An answer goes through DictationBlockTapDetector, which parses it against the open
            // questions and extends this preview.
            MicRow(
                state,
                idleText = "Удерживайте и ответьте",
                modifier = Modifier.pointerInput(form, section, values) {
                    DictationBlockTapDetector(audioPerm, vm, form, section, values).detect(this)
                },
            )
            state.error?.let { Text(it, color = TvRed, style = MaterialTheme.typography.bodySmall) }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            TvOutlineButton("Отмена", DictationDismissPreview(vm), Modifier.weight(1f))
            // Enabled only in IDLE with at least one field checked. For example, Apply stays
            // disabled while an answer is being recorded or parsed, even if fields are ticked.
            TvButton(
                "Применить",
                DictationApplyPreview(onApply, preview, vm),
                Modifier.weight(1f),
                enabled = state.phase == DictationPhase.IDLE && preview.fields.any { it.checked },
            )
        }
    }
}

/** Полоса с микрофоном: подсказка, счётчик записи или «Разбираю…». */
@Composable
private fun MicRow(state: DictationState, idleText: String, modifier: Modifier) {
    // The row turns red while recording. The caller's modifier sits after the background and
    // before the padding, so its pointer input covers the whole tinted row, padding included.
    val recording = state.phase == DictationPhase.RECORDING
    val color = if (recording) TvRed else TvPrimary
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(color.copy(alpha = 0.1f))
            .then(modifier)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Outlined.Mic, contentDescription = "Диктовка", modifier = Modifier.size(22.dp), tint = color)
        Text(
            when (state.phase) {
                DictationPhase.IDLE -> idleText
                DictationPhase.RECORDING -> "Запись… ${state.seconds} с — отпустите, чтобы закончить"
                DictationPhase.WORKING -> "Разбираю…"
            },
            color = color,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
