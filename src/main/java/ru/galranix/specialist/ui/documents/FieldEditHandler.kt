/*
 * Turns each typed string into a FieldUpdate and passes it to onEdit.
 */
package ru.galranix.specialist.ui.documents

/** onValueChange для поля, читающего/пишущего VM.fields. */
class FieldEditHandler(
    private val onEdit: ((DocFields) -> DocFields) -> Unit,
) : (String) -> Unit {
    override fun invoke(v: String) {
        onEdit(FieldUpdate(v))
    }
}
