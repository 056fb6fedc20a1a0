/*
 * Builds a form copy with only registrationAddress replaced by the captured text.
 */
package ru.galranix.specialist.ui.register

class RegistrationAddressEdit(private val v: String) : (RegisterForm) -> RegisterForm {
    override fun invoke(f: RegisterForm) = f.copy(registrationAddress = v)
}
