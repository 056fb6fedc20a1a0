/*
 * Wraps ResetPasswordViewModel.submit as a no-argument callback for the reset form.
 */
package ru.galranix.specialist.ui.login

internal class ResetPasswordSubmitAction(private val viewModel: ResetPasswordViewModel) : () -> Unit {
    override fun invoke() { viewModel.submit() }
}
