/*
 * Invokable callback whose only action is calling dismissPreview on the given view model.
 */
package ru.galranix.specialist.ui.components

import ru.galranix.specialist.ui.dictation.DictationViewModel

internal class DictationDismissPreviewSheet(
    private val vm: DictationViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.dismissPreview()
    }
}
