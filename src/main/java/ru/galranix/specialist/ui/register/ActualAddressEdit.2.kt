package ru.galranix.specialist.ui.register

/**
 * Sets only the actualAddress flag from the checkbox state and leaves the registration address
 * text as it is.
 */
class ActualAddressEdit(private val checked: Boolean) : (RegisterForm) -> RegisterForm {
    override fun invoke(f: RegisterForm) = f.copy(actualAddress = checked)
}
