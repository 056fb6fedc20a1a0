package ru.galranix.specialist.ui.documents

internal class PersonalDataCardEdit3_4(
    private val onEdit: Function1<Function1<DocFields, DocFields>, Unit>,
) : Function1<String, Unit> {
    /**
     * Wraps the new text in an updater that replaces only the third field.
     */
    override fun invoke(v: String) {
        val onEdit = this.onEdit
        onEdit.invoke(PersonalDataCardEdit3_4Copy(v))
    }
}
