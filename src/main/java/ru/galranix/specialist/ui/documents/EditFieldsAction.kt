/*
 * Passes a function that transforms the fields to the view model's edit, unchanged.
 */
package ru.galranix.specialist.ui.documents

internal class EditFieldsAction(
    private val vm: DocumentsViewModel,
) : ((DocFields) -> DocFields) -> Unit {
    override fun invoke(edit: (DocFields) -> DocFields) = vm.edit(edit)
}
