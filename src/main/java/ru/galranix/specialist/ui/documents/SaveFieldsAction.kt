/*
 * Wraps the view model's saveFields as a no-argument callback.
 */
package ru.galranix.specialist.ui.documents

internal class SaveFieldsAction(
    private val vm: DocumentsViewModel,
) : () -> Unit {
    override fun invoke() = vm.saveFields()
}
