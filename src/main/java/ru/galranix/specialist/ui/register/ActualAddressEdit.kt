package ru.galranix.specialist.ui.register

/**
 * Stores the text as given, with no trimming or masking.
 */
class ActualAddressEdit(private val v: String) : (RegisterForm) -> RegisterForm {
    override fun invoke(form: RegisterForm): RegisterForm = form.copy(actualAddress = v)
}

/**
 * Sets only the sameAddress flag from the checkbox state and leaves both address texts as they
 * are.
 */
class SameAddressEdit(private val checked: Boolean) : (RegisterForm) -> RegisterForm {
    override fun invoke(f: RegisterForm) = f.copy(sameAddress = checked)
}
