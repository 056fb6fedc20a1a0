/*
 * Binds one field's key, so any text change from its editor is stored through setValue.
 */
package ru.galranix.specialist.ui.investigation

/**
 * Любое поле → setValue(key, value).
 */
internal class SetFieldValueAction(
    private val vm: InvestigationViewModel,
    private val field: InvField,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        this.vm.setValue(this.field.key, it);
    }
}
