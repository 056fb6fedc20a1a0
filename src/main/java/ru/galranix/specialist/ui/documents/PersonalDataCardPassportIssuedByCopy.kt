/*
 * Builds a DocFields updater for the fourth field, and any later fields keep their current values
 * through copy's defaults.
 */
package ru.galranix.specialist.ui.documents

internal class PersonalDataCardPassportIssuedByCopy(
    private val v: String,
) : Function1<DocFields, DocFields> {
    /**
     * The first three fields are passed through, and the fourth takes the new value.
     */
    override fun invoke(it: DocFields): DocFields {
        return it.copy(it.component1(), it.component2(), it.component3(), v)
    }
}
