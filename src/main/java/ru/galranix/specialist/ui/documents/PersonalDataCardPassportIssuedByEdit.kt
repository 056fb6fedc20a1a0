/*
 * Turns edited text into a fourth-field updater and passes it to onEdit, without touching
 * DocFields itself.
 */
package ru.galranix.specialist.ui.documents

internal class PersonalDataCardPassportIssuedByEdit(
    private val onEdit: Function1<Function1<DocFields, DocFields>, Unit>,
) : Function1<String, Unit> {
    /**
     * Wraps the new text in an updater that replaces only the fourth field.
     */
    override fun invoke(v: String) {
        onEdit.invoke(PersonalDataCardPassportIssuedByCopy(v))
    }
}
