/*
 * Change listener bound to one parsed field; it calls togglePicked with the field's key and does
 * not read the checked argument.
 */
package ru.galranix.specialist.ui.components

import ru.galranix.specialist.ui.dictation.DictationViewModel
import ru.galranix.specialist.ui.dictation.ParsedFieldUi

internal class DictationTogglePickedOnChange(
    private val vm: DictationViewModel,
    private val f: ParsedFieldUi,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        vm.togglePicked(f.key)
    }
}
