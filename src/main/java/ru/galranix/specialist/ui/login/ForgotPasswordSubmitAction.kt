/*
 * Wraps ForgotPasswordViewModel.submit as a parameterless callback for a submit control.
 */
package ru.galranix.specialist.ui.login

internal class ForgotPasswordSubmitAction(private val viewModel: ForgotPasswordViewModel) : () -> Unit {
    override fun invoke() { viewModel.submit() }
}
