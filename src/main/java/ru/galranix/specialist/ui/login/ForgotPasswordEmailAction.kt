/*
 * Passes each email string straight to ForgotPasswordViewModel.onEmail, usable as a callback.
 */
package ru.galranix.specialist.ui.login

internal class ForgotPasswordEmailAction(private val viewModel: ForgotPasswordViewModel) : (String) -> Unit {
    override fun invoke(email: String) { viewModel.onEmail(email) }
}
