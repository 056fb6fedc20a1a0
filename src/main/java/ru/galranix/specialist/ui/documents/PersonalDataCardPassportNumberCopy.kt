/*
 * Builds a DocFields updater for the third field, and later fields keep their current values
 * through copy's defaults.
 */
package ru.galranix.specialist.ui.documents

internal class PersonalDataCardPassportNumberCopy(
    private val v: String,
) : Function1<DocFields, DocFields> {
    /**
     * The first two fields are passed through, and the third takes the new value.
     */
    override fun invoke(it: DocFields): DocFields {
        return it.copy(it.component1(), it.component2(), v)
    }
}
