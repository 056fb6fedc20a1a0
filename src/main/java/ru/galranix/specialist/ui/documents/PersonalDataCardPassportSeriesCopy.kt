/*
 * Builds a DocFields updater for the second field, and later fields keep their current values
 * through copy's defaults.
 */
package ru.galranix.specialist.ui.documents

internal class PersonalDataCardPassportSeriesCopy(
    private val v: String,
) : Function1<DocFields, DocFields> {
    /**
     * The first field is passed through unchanged, and only the second field takes the new value.
     */
    override fun invoke(it: DocFields): DocFields {
        return it.copy(it.component1(), v)
    }
}
