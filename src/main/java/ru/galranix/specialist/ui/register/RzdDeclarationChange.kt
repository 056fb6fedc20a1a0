/*
 * Forwards each checkbox change to the view model, keyed rzdDeclaration, wrapped as
 * RzdDeclarationEdit.
 */
package ru.galranix.specialist.ui.register

class RzdDeclarationChange(private val vm: RegisterViewModel) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = vm.edit("rzdDeclaration", RzdDeclarationEdit(checked))
}
