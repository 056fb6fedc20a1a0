package ru.galranix.specialist.ui.register

/**
 * Stores the text as given, with no trimming or masking.
 */
class ActualAddressEdit(private val v: String) : (RegisterForm) -> RegisterForm {
    override fun invoke(form: RegisterForm): RegisterForm = form.copy(actualAddress = v)
}
