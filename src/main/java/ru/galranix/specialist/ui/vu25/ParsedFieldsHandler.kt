/*
 * Applies dictation results to the form: each parsed field either sets the shared subject kind or
 * writes its fill text into the fields map.
 */
package ru.galranix.specialist.ui.vu25

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import ru.galranix.specialist.ui.dictation.ParsedFieldUi

internal class ParsedFieldsHandler(
    val fields: SnapshotStateMap<String, String>,
    val subjectKind: MutableState<String?>,
) : (List<ParsedFieldUi>) -> Unit {

    override fun invoke(parsed: List<ParsedFieldUi>) {
        // Fields apply in list order, so a later entry with the same key overwrites an earlier
        // one.
        parsed.forEach { f ->
            val key = f.key.removePrefix("vu25.")
            if (key == "wagonSubjectToKind") {
                // Uses the parsed value when present and falls back to the fill text.
                val value = f.value ?: f.fill
                subjectKind.value = value
            } else {
                // Only editable fields known to the form accept dictated values
                if (VU25_ALL_FIELDS.any { it.key == key && !it.readOnly }) fields[key] = f.fill
            }
        }
    }
}
