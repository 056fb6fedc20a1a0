/*
 * Builds a DocFields updater that replaces the first field, and PersonalDataCardBirthDateEdit
 * creates one for each text change.
 */
package ru.galranix.specialist.ui.documents

internal class PersonalDataCardBirthDateCopy(
    private val v: String,
) : Function1<DocFields, DocFields> {
    /**
     * Only the first positional field changes, and every other field keeps its current value.
     */
    override fun invoke(it: DocFields): DocFields {
        return it.copy(v)
    }
}
