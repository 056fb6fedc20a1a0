/*
 * Returns a copy of DocFields with only snils replaced.
 */
package ru.galranix.specialist.ui.documents

class SnilsUpdate(
    private val v: String,
) : (DocFields) -> DocFields {
    override fun invoke(it: DocFields): DocFields = it.copy(snils = v)
}
