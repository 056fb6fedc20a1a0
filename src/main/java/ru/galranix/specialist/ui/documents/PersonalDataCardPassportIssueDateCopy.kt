/*
 * Builds a DocFields updater for the fifth field, and any fields after the fifth keep their
 * current values through copy's defaults.
 */
package ru.galranix.specialist.ui.documents

internal class PersonalDataCardPassportIssueDateCopy(
    private val v: String,
) : Function1<DocFields, DocFields> {
    /**
     * The first four fields are passed through, and the fifth takes the new value.
     */
    override fun invoke(it: DocFields): DocFields {
        return it.copy(it.component1(), it.component2(), it.component3(), it.component4(), v)
    }
}
