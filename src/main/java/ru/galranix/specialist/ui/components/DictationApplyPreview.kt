/*
 * Passes the preview's checked fields, in their original order, to onApply and then calls
 * dismissPreview on the view model.
 */
package ru.galranix.specialist.ui.components

import ru.galranix.specialist.ui.dictation.DictationPreview
import ru.galranix.specialist.ui.dictation.DictationViewModel
import ru.galranix.specialist.ui.dictation.ParsedFieldUi

internal class DictationApplyPreview(
    private val onApply: (List<ParsedFieldUi>) -> Unit,
    private val preview: DictationPreview,
    private val vm: DictationViewModel,
) : () -> Unit {
    override fun invoke() {
        val checked = preview.fields.filter { it.checked }
        onApply(checked)
        // Dismissing comes after onApply has received the list.
        vm.dismissPreview()
    }
}
