/*
 * Builds a form copy with only rzdDeclaration replaced by the captured flag.
 */
package ru.galranix.specialist.ui.register

class RzdDeclarationEdit(private val checked: Boolean) : (RegisterForm) -> RegisterForm {
    override fun invoke(f: RegisterForm) = f.copy(rzdDeclaration = checked)
}
