/*
 * Passes each new password string to ResetPasswordViewModel.onPassword as a callback.
 */
package ru.galranix.specialist.ui.login

internal class ResetPasswordPasswordAction(private val viewModel: ResetPasswordViewModel) : (String) -> Unit {
    override fun invoke(password: String) { viewModel.onPassword(password) }
}
