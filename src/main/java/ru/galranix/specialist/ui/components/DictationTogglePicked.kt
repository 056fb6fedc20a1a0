/*
 * Callback bound to one parsed field; invoking it calls togglePicked on the view model with that
 * field's key.
 */
package ru.galranix.specialist.ui.components

import ru.galranix.specialist.ui.dictation.DictationViewModel
import ru.galranix.specialist.ui.dictation.ParsedFieldUi

internal class DictationTogglePicked(
    private val vm: DictationViewModel,
    private val f: ParsedFieldUi,
) : () -> Unit {
    override fun invoke() {
        vm.togglePicked(f.key)
    }
}
