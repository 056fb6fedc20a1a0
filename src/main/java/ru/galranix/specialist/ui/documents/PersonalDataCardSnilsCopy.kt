/*
 * Captures the new text in v and, when invoked, copies the first eight DocFields values through by
 * position, and PersonalDataCardSnilsEdit creates one instance for each text change.
 */
package ru.galranix.specialist.ui.documents

// Заменяет девятое поле, остальные остаются прежними.
internal class PersonalDataCardSnilsCopy(
    private val v: String,
) : Function1<DocFields, DocFields> {
    /**
     * Earlier fields are passed explicitly, and any later ones keep their current values through
     * the copy defaults.
     */
    override fun invoke(it: DocFields): DocFields {
        return it.copy(it.component1(), it.component2(), it.component3(), it.component4(), it.component5(), it.component6(), it.component7(), it.component8(), v)
    }
}
