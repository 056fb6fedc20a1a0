/*
 * Turns ForgotPasswordViewModel.again into a no-argument callback for UI handlers.
 */
package ru.galranix.specialist.ui.login

internal class ForgotPasswordAgainAction(private val viewModel: ForgotPasswordViewModel) : () -> Unit {
    override fun invoke() { viewModel.again() }
}
