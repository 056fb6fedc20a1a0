/*
 * Forwards a list of parsed dictation fields to the view model's applyDictation, usable as a
 * callback.
 */
package ru.galranix.specialist.ui.investigation

import ru.galranix.specialist.ui.dictation.ParsedFieldUi

internal class ApplyDictationAction(
    private val vm: InvestigationViewModel,
) : Function1<List<ParsedFieldUi>, Unit> {
    override fun invoke(parsed: List<ParsedFieldUi>) {
        this.vm.applyDictation(parsed);
    }
}
