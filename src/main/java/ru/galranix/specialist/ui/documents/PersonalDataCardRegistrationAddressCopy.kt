/*
 * Holds the new text in v and applies it to whichever DocFields it is invoked with, so one
 * instance can be reused, and fields after the seventh keep their current values.
 */
package ru.galranix.specialist.ui.documents

internal class PersonalDataCardRegistrationAddressCopy(
    private val v: String,
) : Function1<DocFields, DocFields> {
    /**
     * The first six fields are passed through unchanged, and the seventh field takes the new
     * value.
     */
    override fun invoke(it: DocFields): DocFields {
        return it.copy(it.component1(), it.component2(), it.component3(), it.component4(), it.component5(), it.component6(), v)
    }
}
