/*
 * Callback object that calls dismissPreview on the view model when invoked.
 */
package ru.galranix.specialist.ui.components

import ru.galranix.specialist.ui.dictation.DictationViewModel

internal class DictationDismissPreview(
    private val vm: DictationViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.dismissPreview()
    }
}
