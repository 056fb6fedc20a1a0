/*
 * Flips extraOpen each time it is applied, so applying it twice gives back the starting value.
 */
package ru.galranix.specialist.ui.register

object ToggleExtraOpen : (RegisterForm) -> RegisterForm {
    override fun invoke(form: RegisterForm): RegisterForm = form.copy(extraOpen = !form.extraOpen)
}
